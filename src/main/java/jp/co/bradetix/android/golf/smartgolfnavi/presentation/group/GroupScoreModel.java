/*
 * Stores the group score data that the controller's snapshots are merged into: members, finished
 * rounds and the round in play. Getters return clones, while the setters and reset keep the
 * objects they are given. applySnapshot builds the current round from the member list on first
 * use, writes each snapshot hole into it and, when finishing, moves it into rounds. memberFilter
 * reports whether a memberNo belongs to the current members and has the Converter shape that
 * ScoreMapper.toRound takes.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.manager.score.HoleScoreBoard;
import jp.co.bradetix.android.golf.manager.score.MutableShot;

public class GroupScoreModel {
    private boolean editable;
    private GroupRound currentRound;

    private final List<GroupMember> members = new ArrayList<>();
    private final List<GroupRound> rounds = new ArrayList<>();

    /**
     * Reads the member list on every call, so it follows later changes from setMembers or reset.
     */
    public final Converter<Boolean, Integer> memberFilter = new Converter<Boolean, Integer>() {
        @Override
        public Boolean convert(Integer memberNo) {
            for (GroupMember member : members) {
                if (member.memberNo == memberNo) {
                    return true;
                }
            }
            return false;
        }
    };

    public GroupScoreModel() {
    }

    /**
     * Gives every member an empty MemberScore before any hole is set. The course index stays 0
     * until the caller sets it.
     */
    private static GroupRound roundFrom(Iterable<GroupMember> members) {
        GroupRound round = new GroupRound();
        if (members != null) {
            for (GroupMember member : members) {
                MemberScore entry = new MemberScore();
                entry.memberNo = member.memberNo;
                round.entries.add(entry);
            }
        }
        return round;
    }

    public GroupRound getCurrentRound() {
        return (currentRound != null) ? currentRound.clone() : null;
    }

    public List<GroupRound> getRounds() {
        List<GroupRound> cloned = new ArrayList<>();
        for (GroupRound round : rounds) {
            cloned.add(round.clone());
        }
        return cloned;
    }

    public List<GroupMember> getMembers() {
        List<GroupMember> cloned = new ArrayList<>();
        for (GroupMember member : members) {
            cloned.add(member.clone());
        }
        return cloned;
    }

    /**
     * Falls back to defaultValue only when there is no current round. A round with a negative
     * course still returns that course.
     */
    public int getCourseIndexOr(int defaultValue) {
        return currentRound == null ? defaultValue : currentRound.courseIndex;
    }

    public int getRoundCount() {
        return rounds.size();
    }

    /**
     * Drops the current and finished rounds together with the members. The member objects are
     * stored as given, not cloned.
     */
    public void reset(Iterable<GroupMember> members, boolean editable) {
        this.editable = editable;
        this.members.clear();
        currentRound = null;
        rounds.clear();

        if (members != null) {
            for (GroupMember member : members) {
                this.members.add(member);
            }
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setMembers(Iterable<GroupMember> members) {
        this.members.clear();
        if (members != null) {
            for (GroupMember member : members) {
                this.members.add(member);
            }
        }
    }

    /**
     * rounds must not be null, because the loop iterates it directly. currentRound may be null.
     * Both are kept as the same objects.
     */
    public void setRounds(GroupRound currentRound, Iterable<GroupRound> rounds) {
        this.currentRound = currentRound;

        this.rounds.clear();
        for (GroupRound round : rounds) {
            this.rounds.add(round);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean copyHoleScore(int memberNo, int hole, MutableShot dst) {
        if (currentRound == null) {
            return false;
        }

        for (MemberScore entry : currentRound.entries) {
            if (entry.memberNo == memberNo) {
                entry.score.copyHole(hole, dst);
                return true;
            }
        }

        return false;
    }

    public boolean copyScore(int memberNo, HoleScoreBoard dst) {
        if (dst == null) {
            return false;
        }

        if (currentRound != null) {
            for (MemberScore entry : currentRound.entries) {
                if (entry.memberNo == memberNo) {
                    dst.copyFrom(entry.score);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * round indexes all stored rounds, not a filtered list. An out-of-range index or an unknown
     * memberNo returns false and leaves dst untouched.
     */
    public boolean copyRoundScore(int round, int memberNo, HoleScoreBoard dst) {
        if (dst == null) {
            return false;
        }

        if (0 <= round && rounds.size() > round) {
            for (MemberScore entry : rounds.get(round).entries) {
                if (entry.memberNo == memberNo) {
                    dst.copyFrom(entry.score);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces dst's contents with one course index per stored round, in stored order, so position
     * i matches round i in copyRoundScore.
     */
    public void fillCourseIndexes(List<Integer> dst) {
        if (dst == null) {
            return;
        }

        dst.clear();
        for (GroupRound round : rounds) {
            dst.add(round.courseIndex);
        }
    }

    public void copyMembers(List<GroupMember> dst) {
        if (dst == null) {
            return;
        }

        dst.clear();
        for (GroupMember member : members) {
            dst.add(member.clone());
        }
    }

    /**
     * The snapshot's course overwrites the round's course even when it is the controller's -1. A
     * memberNo not found in the round gets a new MemberScore appended.
     */
    public void applySnapshot(boolean finish, ScoreSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }

        if (currentRound == null) {
            currentRound = roundFrom(members);
        }

        currentRound.courseIndex = snapshot.courseIndex;
        for (HoleScore entry : snapshot.entries) {
            MemberScore score = currentRound.findEntry(entry.memberNo);
            if (score == null) {
                score = new MemberScore();
                score.memberNo = entry.memberNo;
                currentRound.entries.add(score);
            }
            score.score.setShot(entry.hole, entry.shot);
        }

        // After finishing, currentRound is null, so the next applySnapshot starts a fresh round
        // from the member list.
        if (finish) {
            rounds.add(currentRound);
            currentRound = null;
        }
    }
}
