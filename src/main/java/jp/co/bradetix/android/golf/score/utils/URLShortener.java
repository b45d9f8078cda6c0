/*
 * Shortens a URL through the TinyURL creation endpoint: the URL is UTF-8 encoded into the query
 * string of an HTTP POST and the response body is returned as text. On an IOException the error is
 * logged and null is returned; the client's connection manager is shut down in every case.
 */
package jp.co.bradetix.android.golf.score.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * Class URLShortener.
 */
public class URLShortener {
  /**
   * Get the shortened URL for the given URL.
   * 
   * @param url String.
   * @return String, or null on I/O error.
   * @throws JSONException declared for callers.
   */
  public String getJSONFromUrl(String url) throws JSONException {
    HttpClient client = new DefaultHttpClient();
    try {
      HttpPost post = new HttpPost("http://tinyurl.com/api-create.php?url=" + URLEncoder.encode(url, "UTF-8"));
      post.setHeader("Content-Type","text/plain;charset=UTF-8");

      HttpResponse response = client.execute(post);
      HttpEntity entity = response.getEntity();
      InputStream inputStream = entity.getContent();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
      StringBuilder builder = new StringBuilder();
      String line = null;

      try {
        // readLine drops line endings, so a multi-line body comes back joined with no separator.
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }
      } finally {
        reader.close();
        inputStream.close();
      }

      return builder.toString();
    } catch (IOException e) {
        Logger.e("Buffer Error", "Error converting result " + e.toString());
    } finally {
      client.getConnectionManager().shutdown();
    }
    return null;
  }
}
