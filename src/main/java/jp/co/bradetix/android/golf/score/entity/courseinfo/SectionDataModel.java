package jp.co.bradetix.android.golf.score.entity.courseinfo;

import java.util.ArrayList;

/**
 * Groups GCGeneral items under one header. The list is kept by reference, so later changes to the
 * caller's list show here.
 */
public class SectionDataModel {
	
	private String mHeaderTitle;
	
	private ArrayList<GCGeneral> mGCGenerals;

    /**
     * Both fields stay null until they are set.
     */
    public SectionDataModel() {
    }

	public SectionDataModel(String iHeaderTitle, ArrayList<GCGeneral> iItems){
		this.mHeaderTitle = iHeaderTitle;
		this.mGCGenerals = iItems;
	}

	/**
	 * @return the items in this section
	 */
	public ArrayList<GCGeneral> getAllItemsInSection() {
		return mGCGenerals;
	}

	public String getHeaderTitle() {
		return mHeaderTitle;
	}

	/**
	 * @param iAllItemsInSection the items to set
	 */
	public void setAllItemsInSection(ArrayList<GCGeneral> iAllItemsInSection) {
		this.mGCGenerals = iAllItemsInSection;
	}

	/**
	 * @param iHeaderTitle the headerTitle to set
	 */
	public void setHeaderTitle(String iHeaderTitle) {
		this.mHeaderTitle = iHeaderTitle;
	}

}
