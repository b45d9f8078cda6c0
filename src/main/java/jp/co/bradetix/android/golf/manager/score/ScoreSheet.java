/*
 * Stores one player's shots as rows keyed by number, each row a fixed array of holeCount shots
 * that starts filled with Shot.EMPTY. Writes create missing rows on demand through getOrCreateRow,
 * while reads fall back to a shared all-empty row or a caller default, so reading never adds rows.
 * Resets refill existing rows rather than removing them.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 1プレイヤー分のショット記録(番号別の行ごとに固定数のショットを保持)
 */
public class ScoreSheet {

  public static String TAG = "j";

  private final List<Row> holeRows;
  private final int holeCount;
  private final Row emptyRow;

  public ScoreSheet() {
    this(9 /*aka holeNumberCount*/);
  }

  public ScoreSheet(int holeNumberCount) {
    holeRows = new LinkedList<ScoreSheet.Row>();
    holeCount = holeNumberCount;

    // Shared placeholder returned by reads for absent numbers; it is never written, because every
    // write goes through getOrCreateRow and resets only touch rows in holeRows.
    emptyRow = new Row(-1, holeCount); // dummy holeNo
    emptyRow.fill(Shot.EMPTY);
  }

  private class Row {
    public final int holeIndex;
    public final Shot[] shots;

    public Row(int holeNo, int holeNumberCount) {
      holeIndex = holeNo;
      shots = new Shot[holeNumberCount];
    }

    public void fill(Shot initialValue) {
      for (int n = 0; n < shots.length; ++n) {
        shots[n] = initialValue;
      }
    }
  }

  /**
   * 指定番号の行が存在するか
   * @param holeNo 行番号
   */
  private boolean containsHole(int holeNo) {
    for (Row row : holeRows) {
      if (row.holeIndex == holeNo) {
        return true;
      }
    }
    return false;
  }
  private Row findRow(int holeNo, Row defaultRow) {
    for (Row row : holeRows) {
      if (row.holeIndex == holeNo) {
        return row;
      }
    }
    return defaultRow;
  }
  private Row getOrCreateRow(int holeNo) {
    Row row = findRow(holeNo, null);
    if (row == null) {
      row = new Row(holeNo, holeCount);
      row.fill(Shot.EMPTY);
      holeRows.add(row);
    }
    return row;
  }
  private boolean isValidIndex(int holeIndex) {
    return (holeIndex >= 0) && (holeIndex < holeCount);
  }


  /**
   * getter(immutable) for all shots of holeNo
   * @param holeNo
   * @return 1 hole shots all shots
   */

  public HoleShots getHoleShots(int holeNo) {
    // Arrays.asList wraps the live array, but HoleShots copies it, so later writes to the row do
    // not change the returned snapshot.
    Row row = findRow(holeNo, emptyRow);
    return new HoleShots(Arrays.asList(row.shots));
  }

  /**
   * copy (mutable) of all shots of holeNo
   */
  public void fillRowShots(int holeNo, List<Shot> mutableHoleShots) {
    mutableHoleShots.clear();
    Row row = findRow(holeNo, emptyRow);
    for (Shot shot : row.shots) {
      mutableHoleShots.add(shot);
    }
  }

  public Shot getShot(int holeNo, int index, Shot defaultValue) {
    if (!isValidIndex(index)) {
      return defaultValue;
    }
    else {
      Row row = findRow(holeNo, null);
      return (row != null) ? row.shots[index] : defaultValue;
    }
  }

  /* resetters */
  public void resetAll() {
    for (Row row: holeRows) {
      row.fill(Shot.EMPTY);
    }
  }
  public void resetRow(int holeNo) {
    Row row = findRow(holeNo, null);
    if (row != null) {
      row.fill(Shot.EMPTY);
    }
  }
  /**
   * Copies at most holeCount shots and turns null into EMPTY; a shorter source leaves the
   * remaining slots with their previous values.
   */
  public void setRow(int holeNo, HoleShots src) {
    Row row = getOrCreateRow(holeNo);
    int shotIndex = 0;
    for (Shot shot: src.shots) {
      if (row.shots.length <= shotIndex) {
        return; // over flow
      }
      row.shots[shotIndex] = (shot != null) ? shot : Shot.EMPTY;
      ++shotIndex;
    }
  }
  /**
   * An invalid index never creates a row, but a valid one does even when nothing changes; e.g.
   * writing EMPTY to a missing number adds an all-empty row and returns false.
   */
  public boolean setShot(int holeNo, int shotIndex, Shot shot) {
    if (shot == null) { shot = Shot.EMPTY; }
    if (isValidIndex(shotIndex)) {
      Row row = getOrCreateRow(holeNo);
      if (!shot.isSameAs(row.shots[shotIndex])) { // 値を丸ごと比較して違ったらセットし、変更を通知
        row.shots[shotIndex] = shot;
        return true;
      }
    }
    return false;
  }
}
