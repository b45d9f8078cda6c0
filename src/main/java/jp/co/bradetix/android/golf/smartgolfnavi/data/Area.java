package jp.co.bradetix.android.golf.smartgolfnavi.data;

import java.util.List;

import jp.co.bradetix.android.golf.base.collections.ArrayLists;

import geo.style.Anchor;
import geo.style.Marker;

/**
 * Whole-area image information
 * 
 *
 */
public class Area {

    /** File name */
    public final String fileName;

    /** Origin anchor of the image */
    public final Anchor origin;

    /** Destination anchor of the image */
    public final Anchor destination;

    /** Panorama reference points */
    public final List<Marker> panoramaRefs;

    public Area(String fileName, Anchor origin, Anchor destination,
            List<Marker> panoramaRefs) {
        this.fileName = fileName;
        this.origin = origin;
        this.destination = destination;
        // Copies the markers into a fresh array, so later changes to the caller's list don't show
        // here; a null list throws NullPointerException.
        this.panoramaRefs = ArrayLists.asUnmodifiableList(panoramaRefs
                .toArray(new Marker[panoramaRefs.size()]));
    }

}
