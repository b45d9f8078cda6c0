/*
 * One party member's scores, tied to memberNo, with nine stroke counts and nine putt counts as
 * public fields.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class ScoreRecord {
  public int memberNo;
  public int strokes1;
  public int strokes2;
  public int strokes3;
  public int strokes4;
  public int strokes5;
  public int strokes6;
  public int strokes7;
  public int strokes8;
  public int strokes9;
  public int putts1;
  public int putts2;
  public int putts3;
  public int putts4;
  public int putts5;
  public int putts6;
  public int putts7;
  public int putts8;
  public int putts9;
}
