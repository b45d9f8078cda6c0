/*
 * Bean that holds three course-rating strings behind getters and setters. No constructor sets the
 * fields, so each getter returns null until its setter is called.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

public class GCCourseRate {

    private String mRateGdo;
    private String mRateJga;
    private String mRateStatus;

    public String getRateGDO() {
        return mRateGdo;
    }

    public String getRateJGA() {
        return mRateJga;
    }

    public String getRateStatus() {
        return mRateStatus;
    }

    public void setRateGDO(String iValue) {
        mRateGdo = iValue;
    }

    public void setRateJGA(String iValue) {
        mRateJga = iValue;
    }

    public void setRateStatus(String iValue) {
        mRateStatus = iValue;
    }
}
