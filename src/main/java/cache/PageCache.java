/*
 * Pages live in a list that is searched linearly by index, each with ENTRIES_PER_PAGE slots, and
 * new pages are appended in creation order. Every write compares the new cells with the stored
 * ones through sameEntry and calls the listener only when something differs. Reading with
 * copyPageInto creates a missing page, while getEntry does not. All public reads and writes are
 * synchronized, so the listener runs while the cache's lock is held. setListener is not
 * synchronized.
 */
package cache;

import java.util.ArrayList;
import java.util.List;

/**
 * ページ単位で Cell を保持するキャッシュ。
 * 内容が変更されると Listener に通知する。
 * **/
public class PageCache {
    public static final String TAG = "a";


    /**
     * Each page made here holds 9 slots; setAllEntries spreads a flat list across pages in chunks
     * of this size.
     */
    public static final int ENTRIES_PER_PAGE = 9;
    private final List<Page> pages;
    private Listener listener;

    public PageCache() {
        pages = new ArrayList<>();
    }

    private void resetPages() {
        for (Page page : pages) {
            page.fill(null);
        }
    }

    /**
     * Null-aware comparison: two nulls match, null and non-null do not, otherwise Cell.sameAs
     * decides.
     */
    private static boolean sameEntry(Cell a, Cell b) {
        if (a == null && b == null) return true;
        if (a == null && b != null) return false;
        if (a != null && b == null) return false;
        return a.sameAs(b);
    }

    /**
     * Returns the first page with the given index, or def when none exists.
     */
    private Page findPage(int page, Page def) {
        for (Page v : pages) {
            if (v.index == page) {
                return v;
            }
        }
        return def;
    }

    /**
     * A new page starts with every slot null.
     */
    private Page getOrCreatePage(int page) {
        Page p = findPage(page, null);
        if (p == null) {
            p = new Page(page, ENTRIES_PER_PAGE, null);
            pages.add(p);
        }
        return p;
    }

    private void visitEntries() {
        for (Page page : pages) {
            for (Cell cell : page.cells) {

            }
        }
    }

    // 何らかの理由により、キャッシュのデータが無効になった場合に呼び出します。
    public synchronized void clear() {
        // Pages are removed outright, so getEntry returns defaultValue afterwards instead of null.
        pages.clear();
    }

    // 1ページ分 ENTRIES_PER_PAGE 読み出し。
    // out を空にしてからデータを読み出します。
    // 存在しないpage番号を使った場合は、pageを生成、ENTRIES_PER_PAGE分、nullを書き込んで終了します。
    public synchronized void copyPageInto(List<Cell> out, int page) {
        if (out == null) {
            return;
        }
        out.clear();
        // Creating the page here does not call the listener.
        Page p = getOrCreatePage(page);
        for (Cell d : p.cells) {
            out.add(d);
        }
    }

    // 1ユニット分のデータ読み出し。
    // 存在しないpage、範囲外のentry番号を使った場合は、defaultValue を返します。
    public synchronized Cell getEntry(int page, int entry, Cell defaultValue) {
        if (entry < 0 || ENTRIES_PER_PAGE <= entry) {
            return defaultValue;
        }
        Page p = findPage(page, null);
        // A stored null is returned as is; defaultValue applies only to a missing page or an
        // out-of-range entry.
        return p != null ? p.cells[entry] : defaultValue;
    }

    public interface Listener {
        void onChanged();
    }

    public void setListener(Listener l) {
        listener = l;
    }

    // 1ユニット分のデータを書き込み。
    // 存在しないpageの場合は生成する。値が変わった場合はリスナーに通知する。
    public synchronized void setEntry(int page, int entry, Cell set) {
        if (page < 0) return;
        if (entry < 0) return;

        // The page is created before the range check, so an entry of 9 or more still adds an empty
        // page, without notifying.
        Page p = getOrCreatePage(page);
        int len = p.cells.length;
        if (len <= entry) {
            // 存在しない。
            return;
        }
        // Writing a cell equal to the stored one changes nothing and sends no notification.
        if (sameEntry(p.cells[entry], set)) {
            return;
        }
        p.cells[entry] = set;
        if (listener != null) {
            listener.onChanged();
        }
    }


    // 一括でデータを書き込みます。
    // 指定されたpageのデータ変更が行われます。
    // pageのデータ構造の ENTRIES_PER_PAGE 分以下しか渡されない場合でも残りは null で自動的に補完されます。
    // null を渡すと、1ページ分nullのデータを書き込みます。
    public synchronized void setPage(int page, List<Cell> newCells) {
        // Slots past the list's size become null and items past 9 are ignored; for example, 4
        // cells leave slots 4 to 8 null.
        int len = newCells != null ? newCells.size() : 0;
        Page p = getOrCreatePage(page);
        boolean changed = false;
        for (int i = 0; i < p.cells.length; i++) {
            Cell newCell = i < len ? newCells.get(i) : null;
            changed |= !sameEntry(newCell, p.cells[i]);
            p.cells[i] = newCell;
        }
        if (changed && listener != null) {
            listener.onChanged();
        }
    }

    // pagesに登録済みのデータ全てに newCells の値を書き込みます。
    public synchronized void setAllEntries(List<Cell> newCells) {
        // Snapshot of every slot in list order, used after the rewrite to detect changes.
        List<Cell> before = new ArrayList<>();
        for (Page q : pages) {
            for (Cell c : q.cells) {
                before.add(c);
            }
        }
        resetPages();
        // size() is called on newCells directly, so null is not accepted here.
        int len = newCells.size();
        // With 2 existing pages (18 slots) and 20 cells, slotCount is 20 and pages 0, 1 and 2 are
        // filled; with 5 cells it is 18, so pages 0 and 1 are rewritten and slots 5 to 17 become
        // null.
        int slotCount = Math.max(len, pages.size() * ENTRIES_PER_PAGE);
        int cellIndex = 0;
        int page = 0;
        boolean changed = false;
        while (cellIndex < slotCount) {
            Page p = getOrCreatePage(page);
            for (int i = 0; i < p.cells.length; i++, cellIndex++) {
                Cell newCell = cellIndex < len ? newCells.get(cellIndex) : null;
                p.cells[i] = newCell;
            }
            page++;
        }
        int k = 0;
        for (Page q : pages) {
            for (Cell c : q.cells) {
                // Slots are compared with the snapshot by position; slots of newly appended pages
                // are compared with null.
                changed |= !sameEntry(c, k < before.size() ? before.get(k) : null);
                k++;
            }
        }
        if (changed && listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Same as the empty constructor but with the listener set at once.
     */
    public PageCache(Listener l) {
        this();
        listener = l;
    }
}
