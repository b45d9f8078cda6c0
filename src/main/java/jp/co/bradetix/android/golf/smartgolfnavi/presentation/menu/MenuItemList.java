/*
 * Menu entries parsed by MenuParser, in the order they appear.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

import java.util.ArrayList;
import java.util.List;

public class MenuItemList {
	public final List<MenuItem2> items = new ArrayList<>();
}
