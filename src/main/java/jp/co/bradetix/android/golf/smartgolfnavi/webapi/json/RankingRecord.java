/*
 * Package-private fields of one ranking entry, with no accessors.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class RankingRecord {
  int playHole;
  String userName;
  int memberNo;
  int userId;
  int gross;
  int partyId;
}
