/*
 * Party entry that also stores a competition name. The entry flag and member list go to the
 * CompetitionParty constructor, and getTournamentName returns the stored name.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.List;

public class TournamentInfo extends CompetitionParty {

  private static final String TAG = TournamentInfo.class.getSimpleName();

  private String compeName;

  public TournamentInfo(boolean isEntry, String competitionName, List<PartyMember> memberList) {
    super(isEntry, memberList);

    compeName = competitionName;
  }

  public String getTournamentName() {
    return compeName;
  }

}
