/*
 * Numbered page holding a fixed-length array of Cell slots. Two pages match when index, length and
 * every slot match, with null slots equal only to null.
 */
package cache;

public class Page {
    public final int index;
    public final Cell[] cells;

    public Page(int idx, int size, Cell f) {
        index = idx;
        // size fixes the slot count for the page's lifetime; a negative size throws
        // NegativeArraySizeException.
        cells = new Cell[size];

        fill(f);
    }

    public boolean sameAs(Page t) {
        if (t == null) return false;
        if (index != t.index) return false;
        if (cells.length != t.cells.length) return false;
        for (int i = 0; i < cells.length; i++) {
            // A null slot matches only a null slot in the other page.
            if (cells[i] == null) {
                if (t.cells[i] != null) return false;
            }
            else if (!cells[i].sameAs(t.cells[i])) {
                return false;
            }
        }
        return true;
    }

    public void fill(Cell f) {
        for (int i = 0; i < cells.length; i++) {
            // Every slot gets the same reference, which may be null.
            cells[i] = f;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Page)) return false;
        return sameAs((Page)obj);
    }

}
