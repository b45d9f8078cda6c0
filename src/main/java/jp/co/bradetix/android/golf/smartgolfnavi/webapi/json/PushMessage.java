/*
 * Getter-only holder of a push message's text, title and interrupt flag, with no setters or
 * constructor to set them.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class PushMessage {

  private static final String TAG = PushMessage.class.getSimpleName();

  private String message;
  private String title;
  private boolean interrupt;

  public String getMessage() { return message; }
  public String getTitile() { return title; }
  public boolean shouldInterrupt() { return interrupt; }

}
