/*
 * Defines what the navigation screens need from the course side: run status, course and hole
 * selection, per-hole data, images and shot options. NavigationCache reads getHole, hasLocation,
 * fillLocation, getShotOptions and getLoader from it.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.graphics.Point;
import android.location.Location;

import java.util.List;

import app.image.ImageLoader;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Green;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;

public interface NavigationContext {
    int getFirstHoleNo();

    boolean isReady();

    boolean hasPermission();

    boolean isRunning();

    boolean isPaused();

    boolean isFinished();

    Hole getHole(int holeNumber);

    int getCourseIndex();

    String getCourseName();

    Green getGreen(int holeNumber);

    Course getCourse();

    List<String> getCourseNames();

    List<Course> getCourses();

    List<Hole> getHoles();

    Point getPoint(int holeNumber);

    ShotOptions getShotOptions();

    boolean selectCourse(int courseIndex);

    void cancelLoads();

    void startUpdate();

    NavigationSource getScreen();

    void selectHole(int holeNumber);

    void addListener(ReadyListener listener);

    boolean isLoading();

    boolean hasLocation(int holeNumber);

    /**
     * Writes the hole's green location into the Location passed in. NavigationCache treats false
     * as no usable green and marks the green unready.
     */
    boolean fillLocation(int holeNumber, Location location);

    String getAdvice(int selectedHole, String defaultValue);

    ImageLoader getLoader();

    void clear();

    interface ShotOptions {
        boolean selectGreen(int holeNumber, int greenIndex);

        /**
         * NavigationCache passes 0 as defaultValue and hands the result to setGreen as the green
         * index.
         */
        int getGreenIndex(int holeNumber, int defaultValue);

        void switchGreen(int holeNumber);

        boolean isLeftGreen(int holeNumber, boolean defaultValue);

        boolean canSwitchGreen(int selectedHole);
    }

    interface ReadyListener {
        void onReady();

        void onFinished(boolean valid);
    }

}
