/*
 * Holder for one party member's number, user id and name, set only by the constructor and read
 * through getters.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class PartyMember {

  private static final String TAG = PartyMember.class.getSimpleName();

  private int memberNo;
  private int userId;
  private String name;

  public PartyMember(int memberNo, int userId, String name) {
    this.memberNo = memberNo;
    this.userId = userId;
    this.name = name;
  }

  public int getMemberNo() {
    return memberNo;
  }

  public String getName() {
    return name;
  }

  public int getUserId() {
    return userId;
  }
}
