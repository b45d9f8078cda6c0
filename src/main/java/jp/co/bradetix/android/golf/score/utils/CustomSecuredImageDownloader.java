/*
 * Supplies image streams to the image loader over plain HTTP or TLS connections. getInstance
 * builds the downloader and prepares a TLS socket factory first, returning null if that fails.
 * getStreamFromNetwork then opens each HTTPS image with that factory and the inherited connect and
 * read timeouts, and returns a buffered stream.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class CustomSecuredImageDownloader extends BaseImageDownloader {

  private SSLSocketFactory noSSLv3Factory;

  private CustomSecuredImageDownloader(final Context context) {
    super(context);
  }

  /**
   * Callers must handle a null result, which means no TLS context could be created.
   */
  public static CustomSecuredImageDownloader getInstance(final Context context) {
    CustomSecuredImageDownloader downloader = new CustomSecuredImageDownloader(context);
    boolean isSuccess = downloader.setSocketFactory();
    if (isSuccess)
      return downloader;
    else
      return null;
  }

  private boolean setSocketFactory() {
    SSLContext context;
    try {
      context = SSLContext.getInstance("TLS");
      // Null key and trust managers make the context fall back to the platform's default ones.
      context.init(null, null, new SecureRandom());
      this.noSSLv3Factory = context.getSocketFactory();
      return true;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return false;
    } catch (KeyManagementException e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  protected InputStream getStreamFromNetwork(final String imageUri, final Object extra) throws IOException {
    URL url = new URL(imageUri);
    HttpURLConnection conn;
    if (Scheme.ofUri(imageUri) == Scheme.HTTPS) {
      // The factory is rebuilt for each HTTPS request and its success flag is not checked, so a
      // failure keeps the factory from the previous call.
      this.setSocketFactory();

      HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
      httpsURLConnection.setSSLSocketFactory(this.noSSLv3Factory);
      httpsURLConnection.setConnectTimeout(this.connectTimeout);
      httpsURLConnection.setReadTimeout(this.readTimeout);
      httpsURLConnection.connect();
      conn = httpsURLConnection;
    } else {
      conn = (HttpURLConnection) url.openConnection();
    }
    // Timeouts are set again after the branch so that plain HTTP connections also get them.
    conn.setConnectTimeout(this.connectTimeout);
    conn.setReadTimeout(this.readTimeout);
    return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));
  }
}
