/*
 * Static conversions from web API JSON records into the group types. Party members become
 * GroupMember objects, and group or personal score records become GroupRound objects. Each record
 * fills a MemberScore board with nine holes of strokes and putts. A group record's rows can be
 * filtered through a Converter, such as GroupScoreModel.memberFilter, so rows for people outside
 * the member list are dropped.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CompetitionParty;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PartyMember;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ScoreGroup;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ScorePersonal;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ScoreRecord;

public class ScoreMapper {
    private ScoreMapper() {
    }

    /**
     * A party with no member list gives an empty list. userId is turned into text with
     * String.valueOf.
     */
    public static List<GroupMember> toMembers(CompetitionParty party) {
        List<GroupMember> result = new ArrayList<>();

        List<PartyMember> members = party.getPartyMembers();
        if (members == null) {
            return result;
        }

        for (PartyMember member : members) {
            GroupMember item = new GroupMember();
            item.memberNo = member.getMemberNo();
            item.userId = String.valueOf(member.getUserId());
            item.name = member.getName();
            result.add(item);
        }

        return result;
    }

    /**
     * A null record gives null, and a null filter keeps every row. record.take fills the local
     * list, and the rows are then filtered in that order.
     */
    public static GroupRound toRound(ScoreGroup record, Converter<Boolean, Integer> memberFilter) {
        if (record == null) {
            return null;
        }

        GroupRound round = new GroupRound();
        round.courseIndex = record.getCourseIndex();

        List<ScoreRecord> members = new ArrayList<>();
        record.take(members);

        for (ScoreRecord member : members) {
            if ((memberFilter == null) || memberFilter.convert(member.memberNo)) {
                round.entries.add(recordToMember(member));
            }
        }

        return round;
    }

    /**
     * Uses memberNo 0, the same number GroupScoreController.loadRounds gives its single member and
     * writes onto the first entry of each round.
     */
    public static GroupRound personalToRound(ScorePersonal record) {
        GroupRound round = new GroupRound();
        round.courseIndex = record.getCourseIndex();

        MemberScore entry = new MemberScore();
        entry.memberNo = 0;
        // Hole indexes start at 0: strokes1 and putts1 go to hole 0, and so on through strokes9
        // and putts9 at hole 8.
        entry.score.setHole(0, record.strokes1, record.putts1);
        entry.score.setHole(1, record.strokes2, record.putts2);
        entry.score.setHole(2, record.strokes3, record.putts3);
        entry.score.setHole(3, record.strokes4, record.putts4);
        entry.score.setHole(4, record.strokes5, record.putts5);
        entry.score.setHole(5, record.strokes6, record.putts6);
        entry.score.setHole(6, record.strokes7, record.putts7);
        entry.score.setHole(7, record.strokes8, record.putts8);
        entry.score.setHole(8, record.strokes9, record.putts9);
        round.entries.add(entry);

        return round;
    }

    /**
     * Uses the same nine-hole mapping as personalToRound but keeps the record's own memberNo.
     */
    public static MemberScore recordToMember(ScoreRecord record) {
        MemberScore member = new MemberScore();
        member.memberNo = record.memberNo;

        member.score.setHole(0, record.strokes1, record.putts1);
        member.score.setHole(1, record.strokes2, record.putts2);
        member.score.setHole(2, record.strokes3, record.putts3);
        member.score.setHole(3, record.strokes4, record.putts4);
        member.score.setHole(4, record.strokes5, record.putts5);
        member.score.setHole(5, record.strokes6, record.putts6);
        member.score.setHole(6, record.strokes7, record.putts7);
        member.score.setHole(7, record.strokes8, record.putts8);
        member.score.setHole(8, record.strokes9, record.putts9);

        return member;
    }
}
