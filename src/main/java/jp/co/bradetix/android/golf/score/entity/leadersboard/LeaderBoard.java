/*
 * Gathers one competition's leaderboard: its identity, course, conditions, settings and the list
 * of member rows. Data comes in through the full constructor or the setters; the full constructor
 * leaves course info, Peoria rule, net ranking and the handicap flag unset, so those need their
 * own setters. setCompeHandicap also changes netRanking, so call order matters.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import java.util.List;

public class LeaderBoard {

    public String mCompeCode;

    public String mCompeName;

    private List<CourseInfor> mCourseInfors;
    
    private boolean mIsCompeHandicap;
    
    /**
     * Stored as a string flag and only set through setPeoriaRule; both constructors leave it null.
     */
    public String peoriaRule;
    
    public String netRanking;

    public long mPlayDate;

    public int mGcId;

    public String mGcName;

    public int mIdx;

    public int mWeather;

    public int mWind;

    public int mTotalMember;

    public List<LeaderBoardMember> mLeaderBoardMembers;

    /**
     * Leaves all references null and numbers zero; callers fill in fields through the setters.
     */
    public LeaderBoard() {

    }

    public String getCompeCode() {
        return mCompeCode;
    }

    public void setCompeCode(String compeCode) {
        this.mCompeCode = compeCode;
    }

    public String getCompeName() {
        return mCompeName;
    }

    public void setCompeName(String compeName) {
        this.mCompeName = compeName;
    }

    public List<CourseInfor> getCourseInfors() {
        return mCourseInfors;
    }

    public void setCourseInfors(List<CourseInfor> CourseInfors) {
        this.mCourseInfors = CourseInfors;
    }

    public int getGcId() {
        return mGcId;
    }
    
    /**
     * Turning the handicap on forces netRanking to "1"; turning it off leaves netRanking as it
     * was. A later setNetRanking call overwrites that value, so setCompeHandicap(true) must come
     * after it for "1" to stick.
     */
    public void setCompeHandicap(boolean isCompeHandicap) {
        mIsCompeHandicap = isCompeHandicap;
        if (isCompeHandicap) {
            setNetRanking("1");
        }
    }

    public void setGcId(int gcId) {
        this.mGcId = gcId;
    }

    public String getGcName() {
        return mGcName;
    }

    public void setGcName(String gcName) {
        this.mGcName = gcName;
    }

    public int getIdx() {
        return mIdx;

    }

    public void setIdx(int idx) {
        this.mIdx = idx;
    }

    public int getWeather() {
        return mWeather;
    }

    public void setWeather(int weather) {
        this.mWeather = weather;
    }

    public int getWind() {
        return mWind;
    }

    public void setWind(int wind) {
        this.mWind = wind;
    }

    public int getTotalMember() {
        return mTotalMember;
    }

    public void setTotalMember(int totalMember) {
        this.mTotalMember = totalMember;
    }

	public List<LeaderBoardMember> getLeaderBoardMembers() {
		return mLeaderBoardMembers;
	}

	public void setNetRanking(String netRanking) {
		this.netRanking = netRanking;
	}
	
    public String getNetRanking() {
        return netRanking;
    }

    public void setPeoriaRule(String peoriaRule) {
		this.peoriaRule = peoriaRule;
	}
    
    public String getPeoriaRule() {
        return peoriaRule;
    }

    /**
     * Keeps the given list itself, so changes the caller makes to it show up through
     * getLeaderBoardMembers.
     */
    public void setLeaderBoardMembers(List<LeaderBoardMember> leaderBoardMembers) {
		this.mLeaderBoardMembers = leaderBoardMembers;
	}

	public long getPlayDate() {
		return mPlayDate;
	}

	public void setPlayDate(long mPlayDate) {
		this.mPlayDate = mPlayDate;
	}

	public boolean isCompeHandicap() {
        return mIsCompeHandicap;
    }

    /**
     * Fills every public field except the Peoria rule and net ranking; mCourseInfors stays null
     * and mIsCompeHandicap false until their setters run.
     */
    public LeaderBoard(String competitionCode, String competitionName, long playDate,
            int golfCourseId, String golfCourseName, int idx, int weather, int wind,
            int totalMember, List<LeaderBoardMember> leaderBoardMembers) {
        this.mCompeCode = competitionCode;
        this.mCompeName = competitionName;
        this.mPlayDate = playDate;
        this.mGcId = golfCourseId;
        this.mGcName = golfCourseName;
        this.mIdx = idx;
        this.mWeather = weather;
        this.mWind = wind;
        this.mTotalMember = totalMember;
        this.mLeaderBoardMembers = leaderBoardMembers;
    }

}
