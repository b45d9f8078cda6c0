package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.List;

/**
 * A party of a competition round: whether the user entered it, and its members.
 */
public class CompetitionParty {

  private boolean isEntry;
  private List<PartyMember> memberList;

  public CompetitionParty(boolean isEntry, List<PartyMember> members) {
    this.isEntry = isEntry;
    this.memberList = members;
  }

  public List<PartyMember> getPartyMembers() {
    return memberList;
  }
}
