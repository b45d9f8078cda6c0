package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

/**
 * greenId 1 gives greenIndex 0. An unset greenId of 0 gives -1.
 */
public class PinPlacement {
  int offsetX;
  int offsetY;
  int greenId;

  // greenId is 1-based; the index is 0-based
  public int greenIndex() {
    return greenId - 1;
  }

  public int offsetX() {
    return offsetX;
  }

  public int offsetY() {
    return offsetY;
  }
}
