/*
 * Holds a URL with its query parameters as a fixed array; the one-argument constructor gives an
 * empty array.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import java.util.List;

public class ApiRequest {
	public final String url;
	public final String[] params;

	public ApiRequest(String url) {
		this.url = url;
		this.params = new String[0];
	}
	public ApiRequest(String url, List<String> params) {
		this.url = url;
		this.params = params.toArray(new String[params.size()]);
	}
}
