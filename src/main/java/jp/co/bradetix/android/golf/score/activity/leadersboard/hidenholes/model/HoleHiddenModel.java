/*
 * Describes one row of the hole list: either a header carrying only a title, or a hole with its
 * index, par and hidden flag.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.model;

public class HoleHiddenModel {
    private int mIndex;
    private int mPar;
    private boolean mIsHidden;
    private boolean mIsHeader = false;
    private String mHeaderTitle;

    /**
     * Builds a header row when isHeader is true; its index and par stay 0.
     */
    public HoleHiddenModel(String headerTitle, boolean isHeader) {
        mHeaderTitle = headerTitle;
        mIsHeader = isHeader;
    }

    /**
     * Builds a hole row that starts as not hidden.
     */
    public HoleHiddenModel(int holeIndex, int par) {
        mPar = par;
        mIndex = holeIndex;
    }

    public HoleHiddenModel(int holeIndex, int par, boolean isHidden) {
        mPar = par;
        mIndex = holeIndex;
        mIsHidden = isHidden;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public int getPar() {
        return mPar;
    }

    public void setPar(int par) {
        mPar = par;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * HiddenHoleAdapter reads this flag to show or hide the row's status icon.
     */
    public boolean isIsHidden() {
        return mIsHidden;
    }

    public void setIsHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }
}
