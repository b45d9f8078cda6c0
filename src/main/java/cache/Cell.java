package cache;

public final class Cell {
    public final int type;
    public final int value;
    public final int extra;
    private final boolean empty;

    private Cell(int p1, int p2, boolean e) {
        type = p1;
        value = p2;
        extra = 0;
        empty = e;
    }

    /**
     * Compares every field, including empty; null never matches.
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

    public Cell(int p1, int p2, int p3) {
        type = p1;
        value = p2;
        extra = p3;

        // A cell built with extra 0 is empty, which matches EMPTY.
        empty = extra == 0;
    }
    static public final Cell EMPTY = new Cell(0,0,true);
}
