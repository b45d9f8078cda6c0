/*
 * Mutable holder for one menu row: an icon value, a title, and a flag for whether the row is a
 * header.
 */
package jp.co.bradetix.android.golf.score.model;

public class ItemMenuModel {
	private int mIcon;
	private String mTitle;
	private boolean mIsHeader;


	/**
	 * Stores the arguments as given, without checks.
	 */
	public ItemMenuModel(boolean isHeader, int icon, String title) {
		mIsHeader = isHeader;
		mIcon = icon;
		mTitle = title;

	}

	public int getIcon() {
		return mIcon;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isIsHeader() {
		return mIsHeader;
	}

	public void setIcon(int icon) {
		this.mIcon = icon;
	}

	public void setIsHeader(boolean isHeader) {
		this.mIsHeader = isHeader;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
	

	
	
}
