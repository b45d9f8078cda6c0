/*
 * Small immutable value made of type, value and extra plus an empty flag, compared field by field
 * through sameAs, which equals delegates to.
 */
package cache;

public final class Cell {
    public final int type;
    public final int value;
    public final int extra;
    private final boolean empty;

    private Cell(int type, int value, boolean empty) {
        this.type = type;
        this.value = value;
        extra = 0;
        this.empty = empty;
    }

    /**
     * Returns false for null; otherwise all four fields, empty included, must match.
     */
    public boolean sameAs(Cell t) {
        if (t == null) return false;
        if (empty != t.empty) return false;
        if (extra != t.extra) return false;
        if (type != t.type) return false;
        if (value != t.value) return false;
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Cell)) return false;
        return sameAs((Cell)obj);
    }

    public Cell(int type, int value, int extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;

        // A cell built here with extra 0 counts as empty, so it matches EMPTY only when type and
        // value are also 0.
        empty = extra == 0;
    }
    static public final Cell EMPTY = new Cell(0,0,true);
}
