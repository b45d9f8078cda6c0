/*
 * Unit tests of PageCache: entries addressed by page and index, a listener whose calls are
 * counted, and fills of a whole page or of all pages.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PageCacheTest {

    /**
     * Counts onChanged calls, so each test can assert how many notifications fired.
     */
    private int changes;
    private final PageCache cache = new PageCache(new PageCache.Listener() {
        @Override
        public void onChanged() {
            changes++;
        }
    });

    @Test
    public void setEntryNotifiesOnlyRealChanges() {
        cache.setEntry(2, 4, new Cell(0, 0, 3));
        // An equal cell again is not a change, so there is no second notification.
        cache.setEntry(2, 4, new Cell(0, 0, 3));
        assertEquals(1, changes);
        assertEquals(new Cell(0, 0, 3), cache.getEntry(2, 4, null));

        // An index equal to ENTRIES_PER_PAGE and a negative page are both ignored without
        // notifying.
        cache.setEntry(2, PageCache.ENTRIES_PER_PAGE, new Cell(0, 0, 1));
        cache.setEntry(-1, 0, new Cell(0, 0, 1));
        assertEquals(1, changes);
        // Reads outside the range return the caller's default.
        assertSame(Cell.EMPTY, cache.getEntry(5, 0, Cell.EMPTY));
        assertSame(Cell.EMPTY, cache.getEntry(2, -1, Cell.EMPTY));
        // extra 0 makes an empty cell
        assertEquals(Cell.EMPTY, new Cell(0, 0, 0));
    }

    @Test
    public void setAllEntriesFillsPagesFromZeroAndClearsTheRest() {
        cache.setEntry(1, 8, new Cell(0, 0, 9));
        changes = 0;

        List<Cell> cells = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            cells.add(new Cell(0, 0, i));
        }
        // The tenth cell lands at page 1 index 0, so a page holds nine entries.
        cache.setAllEntries(cells);

        // One notification for the whole fill.
        assertEquals(1, changes);
        assertEquals(new Cell(0, 0, 1), cache.getEntry(0, 0, null));
        assertEquals(new Cell(0, 0, 10), cache.getEntry(1, 0, null));
        // The old entry at (1,8) is now null, and an empty slot in range returns null rather than
        // the default.
        assertNull(cache.getEntry(1, 8, Cell.EMPTY));

        List<Cell> page = new ArrayList<>();
        cache.setPage(3, Arrays.asList(new Cell(0, 0, 5)));
        cache.copyPageInto(page, 3);
        // copyPageInto gives a full page, with slots past the given list left null.
        assertEquals(PageCache.ENTRIES_PER_PAGE, page.size());
        assertEquals(new Cell(0, 0, 5), page.get(0));
        assertNull(page.get(1));
    }
}
