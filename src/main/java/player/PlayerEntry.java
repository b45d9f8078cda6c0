/*
 * Immutable value joining a player's name, green number, stroke count and singleTop flag, all set
 * once by the constructor.
 */
package player;

public final class PlayerEntry {
    public final String name;
    public final boolean singleTop;
    public final int greenNo;
    public final int stroke;

    public PlayerEntry(String name, boolean singleTop, int greenNo, int stroke) {
        this.name = name;
        this.singleTop = singleTop;
        this.greenNo = greenNo;
        this.stroke = stroke;
    }
}
