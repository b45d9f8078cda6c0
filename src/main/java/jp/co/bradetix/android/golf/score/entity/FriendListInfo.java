/*
 * Serializable friend entry whose strings start empty rather than null, with selection state kept
 * in isChecked and selectedIndex.
 */
package jp.co.bradetix.android.golf.score.entity;

import java.io.Serializable;

public class FriendListInfo implements Serializable {
	public String friendName1 = "";
	public String friendName2 = "";
	public String friendKana1 = "";
	public String friendKana2 = "";
	public String email = "";
	public boolean isChecked = false;
	public int selectedIndex = 0;
	public boolean isFromContactList = false;
}
