/*
 * Keeps a fixed board of nine MutableShot slots, one per hole, where a nonzero distance marks a
 * hole as set and is summed as its score. Callers write through setHole, setShot or copyFrom, and
 * read either plain values or the live slot objects. toList and the getHoleN accessors hand out
 * those same objects, so changes made through them alter the board. Totals and the set/unset
 * checks all key on distance, while offset is only carried along.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.List;

/**ホールの設定集計管理。最大9ホール分
 */
public class HoleScoreBoard {

  // hole 1-9
  private final MutableShot[] holes;
  public final int holeCount;


  public HoleScoreBoard() {
    holes = new MutableShot[] {
        new MutableShot(), new MutableShot(),
        new MutableShot(), new MutableShot(),
        new MutableShot(), new MutableShot(),
        new MutableShot(), new MutableShot(),
        new MutableShot()
    };
    holeCount = holes.length;
  }
  /**
   * Clears only distance and offset; fairwayResult and ballisticType keep their previous values.
   */
  public void reset() {
    for (MutableShot hole : holes) {
      hole.distance = 0;
      hole.offset = 0;
    }
  }

  /**
   * 設定済みホールの合計から指定スコアを差し引いたスコアを計算して返す
   * @param otherStrokes 差し引く配列
   * @return int 差し引き後のスコア
   */
  public int totalMinus(List<Integer> otherStrokes) {
    // Only holes with a positive distance count, and a subtrahend applies only to those holes;
    // e.g. distances 4,0,5 with otherStrokes 3,2,4 give (4-3)+(5-4)=2, and the 2 at index 1 is
    // ignored. List entries past the board's ninth hole are never read, and holes beyond the
    // list's end subtract nothing.
    if (otherStrokes == null) return total();
    int other_n = otherStrokes.size();
    int ret = 0;
    int n = holes.length;
    for (int i = 0; i < n; ++i) {
      int sc = holes[i].distance;
      if (sc > 0) {
        ret += sc;
        if (i < other_n) {
          ret -= otherStrokes.get(i);
        }
      }
    }
    return ret;
  }
  
  public boolean copyHole(int holeNo, MutableShot m) {
    if (m == null ) { return false; }
    if (holeNo < 0 || holes.length <= holeNo) { return false; }
    final MutableShot f = holes[holeNo];
    m.distance = f.distance;
    m.offset = f.offset;
    return true;
  }
  
  public int getOffset(int holeNo) {
    return (holeNo >= 0 && holes.length > holeNo )?holes[holeNo].offset:0;
  }
  public int getDistance(int holeNo) {
    return (holeNo >= 0 && holes.length > holeNo )?holes[holeNo].distance:0;
  }

  public boolean hasUnsetHole() {
    for (MutableShot s : holes) {
      if (s.distance == 0) { return true; }
    }
    return false;
  }
  public boolean hasSetHole() {
    for (MutableShot s : holes) {
      if (s.distance != 0) { return true; }
    }
    return false;
  }


  public MutableShot getHole1() { return holes[0]; }
  public MutableShot getHole2() { return holes[1]; }
  public MutableShot getHole3() { return holes[2]; }
  public MutableShot getHole4() { return holes[3]; }
  public MutableShot getHole5() { return holes[4]; }
  public MutableShot getHole6() { return holes[5]; }
  public MutableShot getHole7() { return holes[6]; }
  public MutableShot getHole8() { return holes[7]; }
  public MutableShot getHole9() { return holes[8]; }
  public void setHole(int holeNo, int distance, int offset) {
    if (holeNo >= 0 && holes.length > holeNo) {
      holes[holeNo].distance = distance;
      holes[holeNo].offset = offset;
    }
  }
  public void setShot(int holeNo, Shot shot) {
    if (holeNo >= 0 && holes.length > holeNo) {
      holes[holeNo].copyFrom(shot);
    }
  }
  /**
   * Both boards always hold nine slots from the constructor, so indexing card.holes by this
   * board's length stays in range; values are copied, not slot objects.
   */
  public void copyFrom(HoleScoreBoard card) {
    if (card == null) { return; }
    for (int i = 0; i < holes.length; ++i) {
      holes[i].distance = card.holes[i].distance;
      holes[i].offset = card.holes[i].offset;
    }
  }
  public void toList(List<MutableShot> dst) {
    if (dst == null) { return; }
    dst.clear();
    for (MutableShot hole: holes) {
      dst.add(hole);
    }
  }

  /**
   * Unlike totalMinus, sums every slot's distance with no filter, negative values included.
   */
  public int total() {
    int ret = 0;
    for (MutableShot h : holes) {
      ret += h.distance;
    }
    return ret;
  }
}
