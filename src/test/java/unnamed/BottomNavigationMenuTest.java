/*
 * Checks BottomNavigationMenu's limits in one pass. Items come back exclusive-checkable and sorted
 * by their order argument. A sixth item and any submenu are refused with exceptions, and neither
 * refusal changes the size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationMenuTest {

    @Test
    public void takesFiveExclusiveCheckableItemsInOrderAndRefusesASixthAndSubmenus() {
        BottomNavigationMenu menu = new BottomNavigationMenu(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 5; i++) {
            // Orders run from 4 down to 0 as i goes from 0 to 4, so the last item added, "Tab 4"
            // with order 0, must sort first.
            MenuItemImpl item = (MenuItemImpl) menu.add(0, 10 + i, 4 - i, "Tab " + i);
            assertTrue(item.isExclusiveCheckable());
        }
        assertEquals("Tab 4", menu.getItem(0).getTitle());
        try {
            // The sixth add must throw IllegalArgumentException; reaching fail means the limit of
            // five was not kept.
            menu.add(0, 99, 9, "Sixth");
            fail("a sixth item was taken");
        } catch (IllegalArgumentException expected) {
            // A size still at 5 proves the refused item was not added before the throw.
            assertEquals(5, menu.size());
        }
        try {
            // Submenus are refused with UnsupportedOperationException, and the size check after it
            // shows nothing was added.
            menu.addSubMenu(0, 1, 0, "More");
            fail("a submenu was taken");
        } catch (UnsupportedOperationException expected) {
            assertEquals(5, menu.size());
        }
    }
}
