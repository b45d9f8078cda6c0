/*
 * Attributes of one menu entry, filled by MenuParser and drawn as a row by MenuFragment.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

public class MenuItem2 {
	public int iconRes;
	public int id;
	public boolean enabled;
	public boolean checked;
	public boolean visible;
	public String title;
	public boolean checkable;
	
	public MenuPlaceholder subMenu;
}
