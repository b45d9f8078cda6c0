/*
 * Response with a course id plus today's advice lines, pin placements and standard play minutes.
 * getPinPositions turns each placement into a Cell. The take methods copy a list into a caller's
 * list, while the plain accessors return the stored lists themselves, which may be null.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.ArrayList;
import java.util.List;

import cache.Cell;

public class TodaysCondition extends StatusResponse {

  private int courseId;
  private List<String> adviceInfo;
  private List<PinPlacement> pinPlacements;
  private List<String> standardPlayMinutes;

  /**
   * Builds a new list on each call; a placement with greenId 2 and offsets (10, 20) becomes new
   * Cell(10, 20, 1).
   */
  public List<Cell> getPinPositions() {
    List<Cell> list = new ArrayList<Cell>();
    if (pinPlacements != null) {
      for (PinPlacement p : pinPlacements) {
        list.add(new Cell(p.offsetX(), p.offsetY(), p.greenIndex()));
      }
    }

    return list;
  }

  /**
   * Clears the given list first, so a null adviceInfo leaves it empty.
   */
  public void takeAdvice(List<String> outResult) {
    if (outResult == null) {
      return;
    }

    outResult.clear();

    if (adviceInfo != null) {
      outResult.addAll(adviceInfo);
    }
  }
  public void takePinPlacement(List<PinPlacement> outResult) {
    if (outResult == null) {
      return;
    }

    outResult.clear();

    if (pinPlacements != null) {
      outResult.addAll(pinPlacements);
    }
  }

  public void takeStandardPlayMinutes(List<String> outResult) {
    if (outResult == null) {
      return;
    }

    outResult.clear();

    if (standardPlayMinutes != null) {
      outResult.addAll(standardPlayMinutes);
    }
  }

  public List<String> advices() {
    return adviceInfo;
  }

  public int courseIndex() {
    return courseId - 1;
  }

  public List<PinPlacement> pinPlacements() {
    return pinPlacements;
  }

  public List<String> standardPlayMinutes() {
    return standardPlayMinutes;
  }
}
