/*
 * Holds one player's number with two lists of nibble-pair marks, each copied into an unmodifiable
 * list so later edits to the caller's lists do not show through.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import geo.style.Size;

public final class HoleScores {
    public final int playerNo;
    public final List<Size> primaryMarks;
    public final List<Size> secondaryMarks;

    public HoleScores(int playerNo,
                      List<Size> primary,
                      List<Size> secondary) {
        this.playerNo = playerNo;
        this.primaryMarks = unmodifiableCopy(primary);
        this.secondaryMarks = unmodifiableCopy(secondary);
    }

    /**
     * Copies through an array, so the result has a fixed size and ignores changes to the source
     * list.
     */
    static public List<Size> unmodifiableCopy(List<Size> list) {
        return Collections.unmodifiableList(Arrays.asList(list.toArray(new Size[list.size()])));
    }

    static public List<Size>  asUnmodifiableList(Size[] list) {
        return Collections.unmodifiableList(Arrays.asList(list.clone()));
    }
}
