/*
 * Keeps a group score sheet: the members, the finished rounds, the round in play, and pending
 * per-hole edits that sit on top of that round. Reads such as scoreAt and loadMemberScore show a
 * hole's pending edit when there is one, and otherwise the current round's value. prepareRound
 * merges the edits and any pending course into currentRound and clears them, and finishRound then
 * moves currentRound into rounds. Public methods take a member's list index, which is turned into
 * a memberNo for every internal lookup. visibleRounds is filled only by filterRounds, so that must
 * run before courseIndexAt or copyRoundScore can find anything.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.manager.score.HoleScoreBoard;
import jp.co.bradetix.android.golf.manager.score.MutableShot;
import jp.co.bradetix.android.golf.manager.score.Shot;

public class GroupScoreController {
    /**
     * Means no course is chosen. hasCourse, prepareRound and filterRounds treat any negative
     * course index as no course.
     */
    private static final int NO_COURSE = -1;

    private final List<GroupMember> members = new ArrayList<>();
    private final List<GroupRound> rounds = new ArrayList<>();
    /**
     * Rounds whose course index is in range, rebuilt by filterRounds. The round numbers passed to
     * courseIndexAt and copyRoundScore are positions in this list, not in rounds.
     */
    private final List<GroupRound> visibleRounds = new ArrayList<>();
    /**
     * Pending edits, one per member and hole.
     */
    private final List<HoleScore> entries = new ArrayList<>();

    private GroupRound currentRound;
    private boolean editable;
    /**
     * A course that has been chosen but not yet written into currentRound. It is NO_COURSE when
     * nothing is chosen or when the choice equals the round's current course.
     */
    private int pendingCourse = NO_COURSE;

    /**
     * Copies only the stored round score. Callers lay the pending edits over it themselves.
     */
    private boolean fillScore(int memberNo, HoleScoreBoard dst) {
        if (currentRound != null) {
            return currentRound.copyScore(memberNo, dst);
        }
        return false;
    }

    /**
     * setEntryScore is the only code that adds entries, and it reuses an existing match, so each
     * memberNo and hole pair appears at most once.
     */
    private HoleScore findEntry(int memberNo, int hole) {
        for (HoleScore entry : entries) {
            if ((entry.memberNo == memberNo) && (entry.hole == hole)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Pairs members with round entries by position and copies each member's memberNo onto the
     * entry at the same index, so later lookups by memberNo find them. For example, members
     * numbered [7, 9] and entries numbered [0, 0, 0] end up as [7, 9, 0]. Any third entry keeps
     * its number because the loop runs only over the members.
     */
    private static void linkMembers(List<GroupMember> members, GroupRound round) {
        if ((members == null) || (round == null)) {
            return;
        }

        final int memberCount = members.size();
        for (int i = 0; i < memberCount; ++i) {
            GroupMember member = Iterables.listElementOr(members, i, null);
            MemberScore score = Iterables.listElementOr(round.entries, i, null);
            if ((member == null) || (score == null)) {
                continue;
            }
            score.memberNo = member.memberNo;
        }
    }

    /**
     * Starts dst from the current round's board, or resets it when there is no round or no entry
     * for this member, then lays the member's pending edits over it. Returns false only for a null
     * dst or an out-of-range index, and dst is then left unchanged.
     */
    public boolean loadMemberScore(int memberIndex, HoleScoreBoard dst) {
        if (dst == null) {
            return false;
        }

        GroupMember member = Iterables.listElementOr(members, memberIndex, null);
        if (member == null) {
            return false;
        }

        if (!fillScore(member.memberNo, dst)) {
            dst.reset();
        }

        for (HoleScore entry : entries) {
            if (entry.memberNo == member.memberNo) {
                dst.setShot(entry.hole, entry.shot);
            }
        }
        return true;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    /**
     * Replaces the member list but leaves rounds and pending edits alone, so existing edits stay
     * keyed by the memberNo values they were made with.
     */
    public void setMembers(boolean editable, List<GroupMember> members) {
        this.editable = editable;
        this.members.clear();
        this.members.addAll(members);
    }

    /**
     * Stores or overwrites the pending shot for one member and hole. Nothing reaches currentRound
     * until prepareRound runs. An out-of-range index is ignored.
     */
    public void setEntryScore(int memberIndex, int hole, Shot shot) {
        GroupMember member = Iterables.listElementOr(members, memberIndex, null);
        if (member == null) {
            return;
        }

        HoleScore entry = findEntry(member.memberNo, hole);
        if (entry == null) {
            entry = new HoleScore();
            entry.memberNo = member.memberNo;
            entry.hole = hole;
            entries.add(entry);
        }
        entry.shot = shot;
    }

    public void prepareRound() {
        int newCourse = currentCourse();

        // With no edits and no course there is nothing to apply, so no empty round is created.
        if (entries.isEmpty() && (newCourse < 0)) {
            return;
        }

        if (currentRound == null) {
            currentRound = new GroupRound();
        }
        // This can be a negative course when only edits exist. For example, with entries present
        // and no course chosen, courseIndex becomes -1.
        currentRound.courseIndex = newCourse;

        for (HoleScore entry : entries) {
            MemberScore score = currentRound.findEntry(entry.memberNo);
            if (score == null) {
                score = new MemberScore();
                score.memberNo = entry.memberNo;
                currentRound.entries.add(score);
            }
            score.score.setShot(entry.hole, entry.shot);
        }
        // Also resets pendingCourse, which has just been written into the round.
        clearEntries();
    }

    /**
     * Pending edits that prepareRound has not merged stay in entries and do not go into the
     * finished round.
     */
    public void finishRound() {
        if (currentRound != null) {
            rounds.add(currentRound);
            currentRound = null;
        }
    }

    /**
     * Returns true when at least one member has a hole set and no member with a hole set still has
     * an unset hole. Members with nothing entered are skipped. For example, A full and B empty
     * gives true, A full and B half-done gives false, and everyone empty gives false.
     */
    public boolean hasCompleteScores() {
        final int memberCount = members.size();

        // One board is reused for every member, because loadMemberScore either copies into it or
        // resets it before laying on the edits.
        HoleScoreBoard score = new HoleScoreBoard();
        boolean hit = false;

        if (memberCount <= 0) {
            return false;
        }

        for (int memberIndex = 0; memberIndex < memberCount; ++memberIndex) {
            if (!loadMemberScore(memberIndex, score)) {
                continue;
            }

            if (!score.hasSetHole()) {
                continue;
            }

            if (score.hasUnsetHole()) {
                return false;
            }

            hit = true;
        }
        return hit;
    }

    /**
     * Choosing the course the current round already has clears the pending choice, so hasChanges
     * does not report it. For example, with the round on course 2, pending 2 becomes NO_COURSE
     * while pending 3 stays 3.
     */
    public void setPendingCourse(int pending) {
        int current = (currentRound != null) ? currentRound.courseIndex : GroupScoreController.NO_COURSE;
        if (current == pending) {
            pendingCourse = GroupScoreController.NO_COURSE;
        } else {
            pendingCourse = pending;
        }
    }

    public void reset() {
        members.clear();
        rounds.clear();
        visibleRounds.clear();
        currentRound = null;
        editable = false;
        clearEntries();
    }

    /**
     * Throws away the pending edits and the course choice but keeps currentRound and the finished
     * rounds.
     */
    public void clearEntries() {
        pendingCourse = GroupScoreController.NO_COURSE;
        entries.clear();
    }

    /**
     * Packs the current course and a HoleScore.clone copy of every pending edit.
     * GroupScoreModel.applySnapshot merges this into its current round.
     */
    public ScoreSnapshot snapshot() {
        ScoreSnapshot snapshot = new ScoreSnapshot(currentCourse());
        for (HoleScore entry : entries) {
            snapshot.entries.add(entry.clone());
        }

        return snapshot;
    }

    /**
     * Works like snapshot but keeps only one member's edits. An index at or past the end gives the
     * course with no entries.
     */
    public ScoreSnapshot snapshotForMember(int memberIndex) {
        ScoreSnapshot snapshot = new ScoreSnapshot(currentCourse());

        if (members.size() <= memberIndex) {
            return snapshot;
        }

        final int memberNo = members.get(memberIndex).memberNo;
        for (HoleScore entry : entries) {
            if (entry.memberNo == memberNo) {
                snapshot.entries.add(entry.clone());
            }
        }

        return snapshot;
    }

    /**
     * Keeps the rounds with 0 <= courseIndex < courseCount. In descending mode each kept round is
     * inserted at the front, which reverses the stored order. For example, courses [0, 5, 1] with
     * courseCount 3 give [0, 1], or [1, 0] in descending mode.
     */
    public void filterRounds(int courseCount, boolean useDescOrder) {
        visibleRounds.clear();

        for (GroupRound round : rounds) {
            if ((round.courseIndex < 0) || (courseCount <= round.courseIndex)) {
                continue;
            }

            if (useDescOrder) {
                visibleRounds.add(0, round);
            } else {
                visibleRounds.add(round);
            }
        }
    }

    public int getVisibleRoundCount() {
        return visibleRounds.size();
    }

    public int courseIndexAt(int round) {
        GroupRound selected = Iterables.listElementOr(visibleRounds, round, null);
        return (selected != null) ? selected.courseIndex : NO_COURSE;
    }

    /**
     * Reads a finished round's stored board only. Pending edits are not applied.
     */
    public boolean copyRoundScore(int round, int memberIndex, HoleScoreBoard dst) {
        GroupMember member = Iterables.listElementOr(members, memberIndex, null);
        if (member == null) {
            return false;
        }

        GroupRound selected = Iterables.listElementOr(visibleRounds, round, null);
        return (selected != null) && selected.copyScore(member.memberNo, dst);
    }

    /**
     * A pending course choice takes priority over the current round's course.
     */
    public int currentCourse() {
        if (pendingCourse != NO_COURSE) {
            return pendingCourse;
        } else if (currentRound != null) {
            return currentRound.courseIndex;
        }
        return NO_COURSE;
    }

    public List<GroupMember> copyMembers() {
        List<GroupMember> dst = new ArrayList<>();
        for (GroupMember m : members) {
            dst.add(m.clone());
        }
        return dst;
    }

    public int getMemberCount() {
        return members.size();
    }

    public String memberNameAt(int memberIndex) {
        GroupMember member = Iterables.listElementOr(members, memberIndex, null);
        return (member != null) ? member.name : "";
    }

    /**
     * Unlike currentCourse, this tests for a value of zero or more: a negative pendingCourse falls
     * through to the round's course, and that must also be zero or more.
     */
    public boolean hasCourse() {
        if (pendingCourse >= 0) {
            return true;
        } else if (currentRound != null) {
            return (currentRound.courseIndex >= 0);
        }
        return false;
    }

    /**
     * Counts only edits and a course choice that have not been merged. Both are cleared by
     * clearEntries, so this returns false right after prepareRound.
     */
    public boolean hasChanges() {
        if (!entries.isEmpty()) {
            return true;
        }

        if (pendingCourse != NO_COURSE) {
            return true;
        }

        return false;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Stricter than hasCompleteScores: any member with an unset hole counts as missing, including
     * a member with nothing entered. An empty member list gives false.
     */
    public boolean hasMissingScores() {
        final int memberCount = members.size();

        HoleScoreBoard score = new HoleScoreBoard();

        if (memberCount <= 0) {
            return false;
        }

        for (int memberIndex = 0; memberIndex < memberCount; ++memberIndex) {
            if (!loadMemberScore(memberIndex, score)) {
                return true;
            }

            if (score.hasUnsetHole()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces all state. The round passed in is kept as the same object, so a later prepareRound
     * writes into the caller's object. members and rounds must not be null, because addAll rejects
     * null.
     */
    public void load(boolean editable, List<GroupMember> members, GroupRound currentRound, List<GroupRound> rounds) {
        reset();
        this.editable = editable;
        this.currentRound = currentRound;
        this.members.addAll(members);
        this.rounds.addAll(rounds);
    }


    /**
     * Sets up a one-member, always-editable sheet. The member gets the given name and keeps the
     * default memberNo 0. linkMembers then writes 0 onto the first entry of the current round and
     * of every stored round, so member index 0 reads those entries.
     */
    public void loadRounds(String name, GroupRound currentRound, List<GroupRound> rounds) {
        reset();

        GroupMember member = new GroupMember();
        member.name = name;
        members.add(member);

        editable = true;
        this.currentRound = currentRound;
        if (rounds != null) {
            this.rounds.addAll(rounds);
        }

        if (currentRound != null) {
            linkMembers(this.members, this.currentRound);
        }

        if (rounds != null) {
            for (GroupRound round : this.rounds) {
                linkMembers(this.members, round);
            }
        }
    }

    /**
     * A pending edit wins. Otherwise the current round's hole is copied into a scratch MutableShot
     * and rebuilt as a new Shot. An unknown member or no current round gives Shot.EMPTY. A round
     * without this member gives a Shot built from a fresh MutableShot's fields.
     */
    public Shot scoreAt(int memberIndex, int hole) {
        GroupMember member = Iterables.listElementOr(members, memberIndex, null);
        if (member == null) {
            return Shot.EMPTY;
        }

        HoleScore entry = findEntry(member.memberNo, hole);
        if (entry != null) {
            return entry.shot;
        }

        if (currentRound == null) {
            return Shot.EMPTY;
        }

        MutableShot working = new MutableShot();
        currentRound.copyHoleScore(member.memberNo, hole, working);
        return new Shot(working.distance, working.offset, working.fairwayResult, working.ballisticType);
    }
}
