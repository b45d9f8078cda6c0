package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

import jp.co.bradetix.android.golf.base.collections.ArrayLists;

import geometry.IntPoint;

import app.geo.GeoState;

import geo.style.Anchor;
import geo.style.Style;

/**
 * Hole information
 * 
 *
 */
public class Hole {

    /** Hole number */
    public final int holeNo;

    /** par */
    public final int par;

    /** Handicap */
    public final int handyCap;

    /** Whole-area image information of the hole */
    public final Area whole;

    /** Green information */
    public final List<Green> greens;

    /** Panoramic photo */
    public final Style panorama;

    /** Index of the leftmost green */
    public final int leftGreenIndex;

    /** Main green information */
    public final Green mainGreen;

    public Hole(int holeNo, int par, int handyCap, Area whole,
            List<Green> greens, Style panorama)
            throws IllegalArgumentException {
        super();
        // mainGreen is read from index 0 below, so an empty green list is rejected up front.
        if (greens.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.holeNo = holeNo;
        this.par = par;
        this.handyCap = handyCap;
        this.whole = whole;
        this.greens = ArrayLists.asUnmodifiableList(greens.toArray(new Green[greens.size()]));
        this.panorama = panorama;
        this.mainGreen = this.greens.get(0);
        // Worked out once from each green's onHoleImage as it is now; later changes to that field
        // don't update it.
        this.leftGreenIndex = getLeftGreen(this.greens);
    }

    /**
     * Returns the index of the leftmost green on the hole image; on equal x the upper one wins.
     */
    public static int getLeftGreen(List<Green> greens) {
        int greensCount = greens.size();
        int greenNo = 0;
        int leftmostX = Integer.MAX_VALUE;
        int topmostY = Integer.MAX_VALUE;
        // With zero or one green the loop never runs and index 0 is returned. Example: greens at
        // (10,5), (10,3) and (20,1) give index 1.
        for (int i = 0; greensCount > 1 && i < greensCount; i++) {
            Green green = greens.get(i);
            IntPoint onHoleImage = green.onHoleImage;

            if (onHoleImage.x < leftmostX) {
                leftmostX = onHoleImage.x;
                topmostY = onHoleImage.y;
                greenNo = i;
            }
            // On equal x the smaller y wins. Right after the first branch this is false, since
            // topmostY has just been set to this y.
            if (onHoleImage.x == leftmostX && onHoleImage.y < topmostY) {
                leftmostX = onHoleImage.x;
                topmostY = onHoleImage.y;
                greenNo = i;
            }
        }
        return greenNo;
    }

    /**
     * Map parameter creation
     * 
     * Uses the origin and destination anchors of the whole-area image.
     */
    public GeoState createMapParameter() {
        GeoState state = new GeoState();
        Anchor wholeOrigin = whole.origin;
        Anchor wholeDestination = whole.destination;

        // Each anchor passes its target point and then its location, origin before destination.
        state.set(wholeOrigin.target.x, wholeOrigin.target.y,
                wholeOrigin.location.x, wholeOrigin.location.y,
                wholeDestination.target.x, wholeDestination.target.y,
                wholeDestination.location.x, wholeDestination.location.y);
        return state;
    }

    /**
     * Map parameter creation
     * 
     * Uses the green at the given index, or the main green if the index is out of range.
     */
    public GeoState createMapParameter(int greenIndex) {
        // Any index at or past the list size falls back to the main green, which is index 0.
        Green displayGreen = greenIndex <= greens.size() - 1 ? greens.get(greenIndex): mainGreen;
        return createMapParameter(displayGreen);
    }

    /**
     * Map parameter creation
     * 
     * Uses the origin anchor of the whole-area image and the green's position on the hole image.
     */
    public GeoState createMapParameter(Green green) {
        GeoState state = new GeoState();
        Anchor wholeOrigin = whole.origin;
        Anchor greentDestination = green.origin;
        // The destination target is the green's pixel position on the hole image; only the
        // location of the green's origin anchor is used.
        state.set(wholeOrigin.target.x, wholeOrigin.target.y,
                wholeOrigin.location.x, wholeOrigin.location.y, green.onHoleImage.x,
                green.onHoleImage.y, greentDestination.location.x,
                greentDestination.location.y);
        return state;
    }
}
