package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

import jp.co.bradetix.android.golf.base.collections.ArrayLists;

import geometry.IntPoint;
import geometry.IntRect;

import geo.style.Anchor;

/**
 * Green information
 * 
 *
 */
public class Green {

    /** File names */
    public final List<String> fileNames;

    /** Drawing main file name */
    public final String mainGreenFile;

    /** Origin anchor for drawing */
    public final Anchor origin;

    /** Green location on the hole image (pixel coordinates) */
    public IntPoint onHoleImage;

    /** Drawing position */
    public final IntRect boundingRect;

    /** Horizontal size(yd) */
    public final int widthInYard;

    /** Vertical size(yd) */
    public final int heightInYard;

    /** Inclination of the green drawing relative to the whole-area image */
    public final double inclinationFromWholeAreaImage;

    public Green(List<String> fileNames, Anchor origin, IntPoint onHoleImage,
            IntRect boundingRect, int widthInYard, int heightInYard,
            double inclinationFromWholeAreaImage) {
        this.fileNames = ArrayLists
                .asUnmodifiableList(fileNames.toArray(new String[fileNames
                        .size()]));
        // Read from the caller's list, so an empty list throws here; at least one file name is
        // required.
        this.mainGreenFile = fileNames.get(0);
        this.origin = origin;
        // Unlike the other fields, this one can change later; Hole reads it to pick the leftmost
        // green.
        this.onHoleImage = onHoleImage;
        this.boundingRect = boundingRect;

        this.widthInYard = widthInYard;
        this.heightInYard = heightInYard;
        this.inclinationFromWholeAreaImage = inclinationFromWholeAreaImage;

    }

}
