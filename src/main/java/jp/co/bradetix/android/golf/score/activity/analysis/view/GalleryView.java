/*
 * Drives a row of five page-indicator dots found in the given layout. setDisplay first paints
 * every dot inactive and then marks the dot for the current page active, so exactly one dot is
 * highlighted for indexes 0 to 4.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.view.View;
import android.widget.ImageView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GalleryView {
    private ImageView mController1, mController2, mController3, mController4, mController5;

    public GalleryView(View view) {
        mController1 = (ImageView) view.findViewById(AppResources.ViewIds.galleryController1);
        mController2 = (ImageView) view.findViewById(AppResources.ViewIds.galleryController2);
        mController3 = (ImageView) view.findViewById(AppResources.ViewIds.galleryController3);
        mController4 = (ImageView) view.findViewById(AppResources.ViewIds.galleryController4);
        mController5 = (ImageView) view.findViewById(AppResources.ViewIds.galleryController5);
        // The first page is highlighted at start.
        setDisplay(0);
    }

    public void setDisplay(int current) {
        // Resetting all five dots first clears whichever dot was active before, so callers need
        // not track the previous page.
        mController1.setImageResource(AppResources.DrawableIds.galleryDotInactive);
        mController2.setImageResource(AppResources.DrawableIds.galleryDotInactive);
        mController3.setImageResource(AppResources.DrawableIds.galleryDotInactive);
        mController4.setImageResource(AppResources.DrawableIds.galleryDotInactive);
        mController5.setImageResource(AppResources.DrawableIds.galleryDotInactive);
        // An index outside 0 to 4 leaves every dot inactive after the reset above.
        switch (current) {
            case 0:
                mController1.setImageResource(AppResources.DrawableIds.galleryDotActive);
                break;

            case 1:
                mController2.setImageResource(AppResources.DrawableIds.galleryDotActive);
                break;

            case 2:
                mController3.setImageResource(AppResources.DrawableIds.galleryDotActive);
                break;

            case 3:
                mController4.setImageResource(AppResources.DrawableIds.galleryDotActive);
                break;

            case 4:
                mController5.setImageResource(AppResources.DrawableIds.galleryDotActive);
                break;
        }
    }
}
