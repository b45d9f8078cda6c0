/*
 * Empty class; MenuItem2 declares its subMenu field with this type.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

public class MenuPlaceholder {
}
