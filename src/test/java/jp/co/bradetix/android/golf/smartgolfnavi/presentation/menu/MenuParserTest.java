/*
 * Robolectric tests that MenuParser turns menu resources into a MenuItemList. The navigation menu
 * is checked item by item for count, ids, titles and the checkable flag, and the course tour menu
 * for the defaults its items take when attributes are left out.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {

    @Test
    public void theNavigationMenuIsReadItemByItem() {
        MenuItemList list = new MenuParser(RuntimeEnvironment.getApplication()).loadMenu(AppResources.Menus.navigationMenu);

        assertNotNull(list);
        // Items keep resource order, so index 2 is the third item, the pause row.
        assertEquals(10, list.items.size());
        MenuItem2 pause = list.items.get(2);
        assertEquals(AppResources.ViewIds.menuPause, pause.id);
        assertEquals("Pause", pause.title);
        assertTrue(pause.checkable);
        assertFalse(list.items.get(0).checkable);
    }

    @Test
    public void attributesLeftOutTakeTheirDefaults() {
        MenuItemList list = new MenuParser(RuntimeEnvironment.getApplication()).loadMenu(AppResources.MenuIds.courseTourMenu);

        MenuItem2 header = list.items.get(0);
        assertEquals(AppResources.ViewIds.menuHeader, header.id);
        // The header is parsed disabled yet visible, so the two flags are read independently.
        assertFalse(header.enabled);
        assertTrue(header.visible);
        // The second item reads as enabled and unchecked.
        assertTrue(list.items.get(1).enabled);
        assertFalse(list.items.get(1).checked);
    }
}
