/*
 * Holds banner image and link URLs together with a File for the banner bitmap.
 */
package jp.co.bradetix.android.golf.score.entity;

import java.io.File;

public class BannerInfo {

	public String topBannerImageUrl;
	public String topBannerUrl;
	public String bannerImageUrl;
	public File bitmapFile;
	public String bannerUrl;
}
