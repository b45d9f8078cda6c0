/*
 * Runs the course tour screen, which shows a pager with one page per hole. Location fixes from the
 * navigation service fragment and headings from the orientation sensor fragment are posted to a
 * Handler. When handled, they update the shared NaviState (courseSession) and refresh the
 * GreenNavigation of the visible page, unless the pager is being dragged or settling. onStart
 * builds courseData (NavigationContext) and pageManager (NavigationCache) from the application's
 * AppState. onResume and the pager callbacks depend on both, so the lifecycle order onCreate,
 * onStart, onResume matters. Menu items, map and marker touches, and the green switch button all
 * act on whichever page is current in viewPager.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.base.sensor.AngleFilter;
import jp.co.bradetix.android.golf.base.sensor.LowPassFilter;
import jp.co.bradetix.android.golf.base.sensor.OrientationSensorFragment;
import jp.co.bradetix.android.golf.base.sensor.SmoothingFilter;
import jp.co.bradetix.android.golf.base.sensor.VectorFilter;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.GreenSlopeReaderActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PanoramaActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu.MenuFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.service.NavigationServiceFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityViewHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.AppLauncher;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.DialogHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;

import geo.style.Marker;
import geo.style.Decoration;
import app.image.ImageLoader;

/**
 * Hosts the hole pager for a course tour. Location and orientation callbacks are posted to
 * handler and applied to the session and the current page in the order they arrive.
 */
public class _CourseTourActivity extends BaseFragmentActivity implements
    HoleFragment.HoleCallback, AdviceGreenFragment.Callback2, MenuFragment.MenuCallback,
    OrientationSensorFragment.Callback2, NavigationServiceFragment.LocationCallback
{

    private static final String TAG = "_CourseTourActivity";

    /**
     * what codes that messageCallback dispatches on. Any other code makes handleMessage return
     * false.
     */
    static final int MSG_LOCATION = 1;
    static final int MSG_ORIENTATION = 2;
    static final int MSG_ACCURACY_ALERT = 10;
    /**
     * Holds the most recently stored dialog, so that onPause can dismiss it. Each store replaces
     * the previous reference.
     */
    Dialog dialog;
    /**
     * Both helpers receive this activity in onCreate, so neither should be used before onCreate
     * has run.
     */
    final DialogHelper dialogHelper = new DialogHelper();
    final ActivityViewHelper viewBinder = new ActivityViewHelper();

    final Handler.Callback messageCallback = new Handler.Callback() {
        // Makes the accuracy alert a one-time event for this callback instance, so it appears once
        // per activity, however many low-accuracy readings arrive.
        private boolean handled;

        @Override
        public boolean handleMessage(Message message) {
            // Location and orientation cases return true even when obj has the wrong type; the
            // message is then consumed without any effect.
            switch (message.what) {
                default:
                    return false;
                case MSG_LOCATION:
                    if (message.obj instanceof Location) {
                        onLocationUpdate((Location)message.obj);
                    }
                    return true;
                case MSG_ORIENTATION:
                    if (message.obj instanceof OrientationData) {
                        // The azimuth is treated as radians and converted to degrees before it is
                        // stored, so a value of π/2 becomes 90.
                        float azimuth = (float)Math.toDegrees(((OrientationData)message.obj).azimuth);
                        onOrientationUpdate(azimuth);
                    }
                    return true;
                case MSG_ACCURACY_ALERT:
                    // The alert appears only while courseSession reports paused. A low-accuracy
                    // reading that arrives at any other time does not set handled, so it can still
                    // show the alert later.
                    if (courseSession.isPaused() && !handled) {
                        handled = true;
                        dialog = dialogHelper.showAlert(AppResources.StringIds.sensorAccuracyTitle,
                            AppResources.StringIds.sensorAccuracyMessage, AppResources.StringIds.dismissButton);
                    }
                    return true;
            }
        }

    };
    /**
     * handler dispatches through this wrapper rather than calling messageCallback directly.
     */
    final jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.FilteredCallback wrappedCallback =
        jp.co.bradetix.android.golf.smartgolfnavi.presentation.Handler.MessageFilters.createActivityCallback(messageCallback, this);

    /**
     * Handler(Callback) binds to the looper of the thread that builds the activity. Every posted
     * message therefore runs on that thread, in the order it was sent.
     */
    final Handler handler = new Handler(wrappedCallback);

    /**
     * Set the first time showCourseSelectedDialog runs, and never reset for the life of this
     * instance.
     */
    private boolean courseSelectedDialogShown = false;

    private void showLocationPermissionDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // requestLocationPermission does nothing if the permission is already granted by
                // the time the button is pressed.
                requestLocationPermission();
            }
        };
        // Stored in dialog so that onPause dismisses it if the activity pauses while it is open.
        dialog = dialogHelper.showAlertWithListener(AppResources.StringIds.locationPermissionTitle,
            AppResources.StringIds.locationPermissionMessage, AppResources.StringIds.confirmButton, listener);
    }

    private void onLocationUpdate(Location location) {
        // The session always gets the new fix. Only the page refresh and the distance label are
        // skipped while the pager is moving.
        courseSession.updateLocation(location);
        if (isScrolling())
            return;

        GreenNavigation greenNavigation = pageManager.getNavigation(viewPager.getCurrentItem());
        if (greenNavigation != null) {
            greenNavigation.refresh();
        }
        // With no navigation for the current page, the distance label is cleared to an empty
        // string rather than left stale.
        String distance = greenNavigation != null ? greenNavigation.getDistanceText() : "";
        viewBinder.setText(AppResources.ViewIds.distanceText, distance);
    }

    private void onOrientationUpdate(float azimuth) {
        // As with locations, the heading is stored even during a scroll, so the next refresh after
        // the pager settles uses the latest value.
        courseSession.setHeading(azimuth);
        if (isScrolling())
            return;
        GreenNavigation greenNavigation = pageManager.getNavigation(viewPager.getCurrentItem());
        if (greenNavigation != null) {
            greenNavigation.refresh();
        }
    }

    private void syncScore() {
        // The sync menu item is visible only while courseData is running (see
        // registerItemListener), and this check matches that rule.
        if (courseData.isRunning()) {
            courseData.startUpdate();
        }
    }

    private void refreshLocation() {
        int currentItem = viewPager.getCurrentItem();
        AppState appState = ((MyApplication)getApplication()).getAppState();
        // If the app state no longer counts as started, the activity closes instead of projecting
        // a location.
        if (!appState.isStarted()) {
            finish();
            return;
        }
        Location location = StartUpNavigationActivity.findLastKnownLocation(this);
        // Without a last known fix, the session and its stored point are left unchanged.
        if (location == null) {
            return;
        }
        // courseSession is refetched from the app state before use, replacing the instance
        // captured in onStart.
        courseSession = appState.getNaviState();
        courseSession.updateLocation(location);
        // Passing null as the point asks the page to project only from the location. onMapTouched
        // passes the touched map point instead.
        PointF point = pageManager.projectLocation(currentItem, location, null);
        courseSession.setPoint(point);
    }

    HolePagerAdapter pagerAdapter;
    ViewPager viewPager;
    MenuFragment menuFragment;
    AdviceGreenFragment adviceFragment;
    OrientationSensorFragment orientationSensor;
    NavigationServiceFragment naviService;

    NaviState courseSession;

    NavigationContext courseData;
    NavigationCache pageManager;
    /**
     * Last state reported by onPageScrollStateChanged, read by isScrolling.
     */
    int scrollState;
    /**
     * Set once the course selection list has been shown from onResume, so later resumes do not
     * show it again.
     */
    boolean menuShown;

    private void setNavigationMode(boolean enabled) {
        // The flag given here becomes the session's paused state and also the sensor's enabled
        // state. Passing true pauses the session and turns the orientation sensor on.
        courseSession.setPaused(enabled);
        GreenNavigation greenNavigation = pageManager.getNavigation(viewPager.getCurrentItem());
        if (greenNavigation != null) {
            greenNavigation.refresh();
        }
        // Mirrors the rule in onResume, which enables the sensor exactly when the session is
        // paused.
        orientationSensor.setEnabled(enabled);
    }

    private void setAdviceVisible(boolean visible) {
        // The close button is made visible on every call, whatever the requested visibility.
        adviceFragment.setCloseButtonVisible(true);
        // The requested visibility only takes effect while courseData is paused. Otherwise the
        // info panel is forced hidden, so setAdviceVisible(true) can still leave it closed.
        if (courseData.isPaused()) {
            adviceFragment.setInfoPanelVisible(visible);
        } else {
            adviceFragment.setInfoPanelVisible(false);
        }
    }

    private void setAdviceOverlay(boolean visible) {
        // The bottom panel follows the request only once courseData is finished. In any other
        // state it is forced hidden.
        if (courseData.isFinished()) {
            adviceFragment.setBottomPanelVisible(visible);
        } else {
            adviceFragment.setBottomPanelVisible(false);
        }
    }

    private boolean isScrolling() {
        // SCROLL_STATE_IDLE is the only other pager state, and it returns false, so updates are
        // applied to the page.
        return scrollState == ViewPager.SCROLL_STATE_DRAGGING ||
            scrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    /**
     * Shown at most once per activity instance, guarded by courseSelectedDialogShown.
     */
    private void showCourseSelectedDialog() {
        if (!courseSelectedDialogShown) {
            courseSelectedDialogShown = true;
            dialogHelper.showDialog(AppResources.StringIds.courseSelectedTitle,
                AppResources.StringIds.courseSelectedMessage, AppResources.StringIds.dismissButton, null);
        }
    }

    private void showCourseSelectDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position of the chosen name in the list. The course is reset only
                // when that course gets selected, but the prompt below is shown either way.
                if (courseData.selectCourse(which)) {
                    resetCourse();
                    refreshLocation();
                }
                showCourseSelectedDialog();
            }
        };
        // courseData.getCourseNames supplies the list items, and the index that is clicked is
        // passed to selectCourse as which.
        dialog = dialogHelper.showListDialog(AppResources.StringIds.courseSelectTitle, courseData.getCourseNames(), listener);
    }

    private void showMenu() {
        menuFragment.showPopup();
    }

    /**
     * Switches the current page to its next green, then rebuilds the hole views from the new
     * values.
     */
    private void switchGreen() {
        int currentItem = viewPager.getCurrentItem();
        // The green change is recorded in the shot options for the current page index.
        // updateHoleViews then redraws the switch image and resets greenIndex.
        courseData.getShotOptions().switchGreen(currentItem);
        updateHoleViews();
    }

    private void toggleNavigation() {
        // Flips the session's paused state through setNavigationMode, so the sensor is toggled
        // along with it.
        setNavigationMode(!courseSession.isPaused());
    }

    private void toggleAdvice() {
        // Each toggle starts from the panel's current state. The result still passes through
        // setAdviceVisible's courseData.isPaused check.
        setAdviceVisible(!adviceFragment.isInfoPanelShown());
    }

    private void toggleOverlay() {
        // The inverse of the current bottom panel state goes through setAdviceOverlay, which only
        // honours it once courseData is finished.
        setAdviceOverlay(!adviceFragment.isBottomPanelShown());
    }

    private void updateHoleViews() {
        int currentItem = viewPager.getCurrentItem();
        Hole hole = courseData.getHole(currentItem);
        // When no hole exists at this index, none of the labels, the switch button or pageManager
        // are updated.
        if (hole == null)
            return;

        // The hole is marked as selected in courseData before the labels are written from it.
        courseData.selectHole(currentItem);
        // The label is the sum of the two numbers. For example, getFirstHoleNo() returning 10 on
        // page 2 shows "12".
        viewBinder.setText(AppResources.ViewIds.holeNumberText, String.valueOf(courseData.getFirstHoleNo() + currentItem));
        viewBinder.setText(AppResources.ViewIds.parText, String.valueOf(hole.par));

        NavigationContext.ShotOptions shotOptions = courseData.getShotOptions();
        // The switch button only appears for holes with two or more greens. The value returned by
        // isLeftGreen picks the on or off image.
        if (1 < hole.greens.size()) {
            viewBinder.setVisible(AppResources.ViewIds.greenSwitchButton, true);
            int imageRes = (shotOptions.isLeftGreen(currentItem, true) ? AppResources.DrawableIds.greenSwitchOn
                : AppResources.DrawableIds.greenSwitchOff);
            ((ImageView)findViewById(AppResources.ViewIds.greenSwitchButton)).setImageResource(imageRes);
        } else {
            viewBinder.setVisible(AppResources.ViewIds.greenSwitchButton, false);
        }
        // Lets the page cache redraw the current page after the selection and labels have changed.
        pageManager.update(currentItem);

        // Every view update returns greenIndex to the first option value of the current page.
        greenIndex = courseData.getShotOptions().getGreenIndex(currentItem, 0);
    }

    private static boolean isGpsEnabled(final Activity activity) {
        // The activity parameter is also cast to _CourseTourActivity below so the GPS dialog can
        // be stored in its dialog field.
        LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off, a dialog whose button opens the system location settings is shown, and
        // false stops onResume from starting the location service.
        if (!enabled) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(intent);
                }
            };
            DialogHelper dialogHelper = new DialogHelper(activity);
            ((_CourseTourActivity) activity).dialog = dialogHelper.showAlertWithListener(AppResources.StringIds.gpsDisabledTitle,
                AppResources.StringIds.gpsDisabledMessage, AppResources.StringIds.confirmButton, listener);
            return false;
        }
        return true;
    }

    private boolean hasLocationPermission(Activity activity) {
        // Only ACCESS_FINE_LOCATION is checked; coarse location alone counts as not granted.
        return (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED);
    }

    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is the code onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    private void resetCourse() {
        viewBinder.setText(AppResources.ViewIds.courseNameText, courseData.getCourseName());
        // The pager moves to page 0 before the adapter receives the new hole count, so the
        // selection starts at the first hole of the new course.
        viewPager.setCurrentItem(0);
        pagerAdapter.setPageCount(courseData.getHoles().size());
    }

    private static void startActivityOf(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    private void returnToTop() {
        // The location service is stopped before navigation, so it does not keep running after the
        // user leaves this screen.
        naviService.stopLocationService();
        // Returns to the parent activity declared for this activity, through the intent that
        // NavUtils builds.
        NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
    }

    /**
     * 終了確認ダイアログの表示
     */
    private void confirmExit() {
        // A fresh DialogHelper bound to this activity shows the confirmation. Only the confirm
        // button has a listener, and the dialog is not kept in the dialog field.
        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.showConfirm(AppResources.StringIds.exitConfirmTitle, AppResources.StringIds.exitConfirmMessage,
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                returnToTop();
            }
        }, null);
    }

    /**
     * Carries one sensor reading from onOrientationChanged through the Handler to messageCallback.
     * Only azimuth is read there.
     */
    private static class OrientationData {
        public float azimuth;
        public float pitch;
        public float roll;

        public OrientationData(float azimuth, float pitch, float roll) {
            this.azimuth = azimuth;
            this.pitch = pitch;
            this.roll = roll;
        }
    }

    void openPanorama(int index) {
        int currentItem = viewPager.getCurrentItem();
        Hole hole = courseData.getHole(currentItem);
        if (hole == null)
            return;

        // index selects an entry in the hole's panoramaRefs. Each lookup passes null as its
        // fallback, and a null result ends the method without opening anything.
        Marker marker = Iterables.listElementOr(hole.whole.panoramaRefs, index, null);
        if (marker == null)
            return;
        // The marker's configIndex selects the panorama configuration. This second step means a
        // marker that points at a missing configuration also opens nothing.
        Decoration panoramaPoint = Iterables.listElementOr(hole.panorama.configurations, marker.configIndex, null);
        if (panoramaPoint == null)
            return;

        Intent intent = new Intent(this, PanoramaActivity.class);
        // The panorama opens for the hole's panorama file at the chosen configuration, with 0
        // passed as the final extra.
        PanoramaActivity.putPanoramaExtras(intent, hole.panorama.holeFileName, panoramaPoint, 0);
        startActivity(intent);
    }

    @Override
    public void onMenuItemClicked(int menuId, boolean checked) {
        // The popup is dismissed before any action, including the header item, which returns right
        // after.
        menuFragment.dismissPopup();
        if (menuId == AppResources.ViewIds.menuHeader) {
            // this item has no action
            return;
        } else if (menuId == AppResources.ViewIds.menuSelectCourse) {
            showCourseSelectDialog();
        } else if (menuId == AppResources.ViewIds.menuNavigationMode) {
            // checked comes from the menu item's toggle state, so the item both pauses the session
            // and enables the sensor when checked.
            setNavigationMode(checked);
        } else if (menuId == AppResources.ViewIds.menuGreenSlopeReader) {
            startActivityOf(this, GreenSlopeReaderActivity.class);
        } else if (menuId == AppResources.ViewIds.menuHelp) {
            String helpUrl = WebApiV4Client.getHelpUrl();
            // The help page opens in whatever app handles ACTION_VIEW for the URL from
            // WebApiV4Client.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
        } else if (menuId == AppResources.ViewIds.menuAdvice) {
            setAdviceVisible(checked);
        } else if (menuId == AppResources.ViewIds.menuAdviceOverlay) {
            setAdviceOverlay(checked);
        } else if (menuId == AppResources.ViewIds.menuRefreshLocation) {
            refreshLocation();
        } else if (menuId == AppResources.ViewIds.menuSync) {
            syncScore();
        } else if (menuId == AppResources.ViewIds.menuExit) {
            confirmExit();
        }
    }

    /**
     * value is translated to a point index on the current green. The field keeps value itself, not
     * that index; the local greenIndex hides the field until this.greenIndex is assigned.
     */
    boolean selectGreen(int value) {
        int currentItem = viewPager.getCurrentItem();
        GreenNavigation greenNavigation = pageManager.getNavigation(currentItem);
        if (greenNavigation == null)
            return false;

        // The green navigation of the current page maps value to a point index. That index is what
        // the shot options and pageManager receive.
        int greenIndex = greenNavigation.indexOfPoint(value);

        // If the shot options refuse the index, the page is not redrawn and greenIndex keeps its
        // old value.
        if (!courseData.getShotOptions().selectGreen(currentItem, greenIndex))
            return false;
        pageManager.updateWithGreen(currentItem, greenIndex);
        this.greenIndex = value;
        return true;
    }

    @Override
    public NavigationSource getPresentationFacade() {
        return courseData.getScreen();
    }

    @Override
    public VectorFilter getOrientationFilter() {
        // A new filter chain is built on each call, so no smoothing state is shared between
        // callers. The two LowPassFilter stages use the same 0.90f factor.
        return new AngleFilter(
            new LowPassFilter(0.90f),
            new LowPassFilter(0.90f));
    }

    @Override
    public void registerItemListener(MenuFragment.ItemStateListener listener) {
        // Item states are read from the live session, courseData and advice fragment each time a
        // listener registers, so the menu reflects current state when it opens.
        listener.setItemChecked(AppResources.ViewIds.menuNavigationMode, courseSession.isPaused());
        listener.setItemVisible(AppResources.ViewIds.menuAdvice, courseData.isPaused());
        listener.setItemChecked(AppResources.ViewIds.menuAdvice, adviceFragment.isInfoPanelShown());
        listener.setItemVisible(AppResources.ViewIds.menuAdviceOverlay, courseData.isFinished());
        listener.setItemChecked(AppResources.ViewIds.menuAdviceOverlay, adviceFragment.isBottomPanelShown());
        listener.setItemVisible(AppResources.ViewIds.menuSync, courseData.isRunning());
    }

    @Override
    public ImageLoader getImageLoader() {
        // Returns null until onStart has created courseData.
        return courseData != null ? courseData.getLoader() : null;
    }

    /**
     * Greens can only be selected once courseData is finished. value is mapped through the page's
     * shot options before it is selected.
     */
    boolean trySelectGreen(int value) {
        if (!courseData.isFinished())
            return false;

        int currentItem = viewPager.getCurrentItem();
        // The page's shot options translate value first, and selectGreen then maps the result
        // again through the page's point indexes.
        int index = courseData.getShotOptions().getGreenIndex(currentItem, value);
        if (!selectGreen(index))
            return false;
        return true;
    }

    void advanceGreen() {
        // Tries the green after the last selected one. For example, with greenIndex at 2 it tries
        // 3. On failure it goes back to 0 and calls onLastShot.
        if (!trySelectGreen(greenIndex + 1)) {
            selectGreen(0);
            onLastShot();
        }
    }

    /**
     * Holds the value last accepted by selectGreen. updateHoleViews resets it to
     * getGreenIndex(currentItem, 0), and advanceGreen reads it.
     */
    int greenIndex;

    @Override
    public void onOrientationChanged(float azimuth, float pitch, float roll, int status, int accuracy) {
        // A low-accuracy reading queues the alert before the reading itself, so the handler sees
        // the alert first. The reading is still delivered.
        if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            handler.obtainMessage(MSG_ACCURACY_ALERT).sendToTarget();
        }
        handler.obtainMessage(MSG_ORIENTATION, new OrientationData(azimuth, pitch, roll)).sendToTarget();
    }

    @Override
    public VectorFilter getAccelFilter() {
        // A new SmoothingFilter is returned on each call. The magnetometer filter below uses a
        // different factor but the same second argument.
        return new SmoothingFilter(0.70f, 3);
    }

    @Override
    public void onRadarTouched() {
        toggleNavigation();
    }

    @Override
    public VectorFilter getMagFilter() {
        return new SmoothingFilter(0.50f, 3);
    }

    @Override
    public void onGreenClicked() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        _Log.info("onCreate");

        // requestWindowFeature has to run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.activityCourseTour);
        // The helpers are bound here, before any listener that uses them can fire.
        dialogHelper.setActivity(this);
        viewBinder.setActivity(this);
        viewBinder.setOnClickListener(AppResources.ViewIds.menuButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        viewBinder.setOnClickListener(AppResources.ViewIds.stopButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button starts a courseData update directly, without the isRunning check
                // that syncScore applies.
                courseData.startUpdate();
            }
        });
        final _CourseTourActivity activity = this;
        viewBinder.setOnClickListener(AppResources.ViewIds.launcherButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLauncher.openGreein(activity);
            }
        });
        viewBinder.setOnClickListener(AppResources.ViewIds.greenSwitchButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchGreen();
            }
        });

        // The menu, sensor and service fragments are added in one commit. adviceFragment is looked
        // up by its layout id instead of through this transaction. A recreated activity finds the
        // restored ones by their tags instead.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null menuFragment is taken to mean all three tagged fragments are missing. They are
        // only created and added together when it is null.
        menuFragment = (MenuFragment)fragmentManager.findFragmentByTag("menu");
        orientationSensor = (OrientationSensorFragment)fragmentManager.findFragmentByTag("orientation_sensor");
        naviService = (NavigationServiceFragment)fragmentManager.findFragmentByTag("navi service");
        if (menuFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            menuFragment = MenuFragment.newInstanceWithAnimations(
                AppResources.MenuIds.courseTourMenu, AppResources.ViewIds.menuButton, AppResources.StyleIds.menuStyle, 0);
            fragmentTransaction.add(menuFragment, "menu");
            orientationSensor = OrientationSensorFragment.newInstance(
                SensorManager.SENSOR_DELAY_UI);
            fragmentTransaction.add(orientationSensor, "orientation_sensor");
            naviService = new NavigationServiceFragment();
            Bundle argument = new Bundle();
            // The service fragment receives the course-tour play mode code under the key PlayMode.
            argument.putInt("PlayMode", PlayMode.PLAY_MODE_COURSE_TOUR.getCode());
            naviService.setArguments(argument);
            fragmentTransaction.add(naviService, "navi service");
            fragmentTransaction.commit();
        }
        // adviceFragment comes from the layout, so it exists after setContentView. onStart depends
        // on that when it applies the grade.
        adviceFragment = (AdviceGreenFragment)fragmentManager.findFragmentById(AppResources.ViewIds.adviceGreenFragment);

        this.pagerAdapter = new HolePagerAdapter(fragmentManager,
            new HolePagerAdapter.FragmentProvider() {
                @Override
                public Fragment createFragment(int position) {
                    return HoleFragment.newInstance(position);
                }

                @Override
                public void registerFragment(int position, Fragment fragment) {
                    // Each hole page that attaches opens its navigation in pageManager. Only the
                    // visible page also updates its labels and location, which covers the first
                    // page, where onPageSelected does not fire.
                    if (fragment instanceof HoleFragment) {
                        pageManager.openNavigation(position);
                        if (viewPager.getCurrentItem() == position) {
                            _Log.infoTagged("call_updateViewsOfCurrentPage", "selected " + position);
                            updateHoleViews();
                            refreshLocation();
                        }
                    }
                }
            });
        viewPager = (ViewPager)findViewById(AppResources.ViewIds.holePager);
        viewPager.setAdapter(pagerAdapter);
        // Selecting page 0 without smooth scrolling sets the starting hole before the page change
        // listener is attached.
        viewPager.setCurrentItem(0, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                _Log.infoTagged("call_updateViewsOfCurrentPage", "selected " + position);
                // The location is projected onto the new page before the hole views are rebuilt
                // from it.
                refreshLocation();
                updateHoleViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stored for isScrolling, which suppresses page refreshes from sensor and location
                // updates while the pager moves.
                scrollState = state;
            }
        });
        // The optional panel starts as GONE, so it takes no layout space.
        viewBinder.setVisibilityValue(AppResources.ViewIds.optionalPanel, View.GONE);
        ((MyApplication)getApplication()).trackScreen(AppResources.StringIds.courseTourScreenName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _Log.info("onDestroy");
        // Both objects are null if onStart finished early, so each is checked before use.
        if (courseSession != null) {
            // The shared session's location and projected point are cleared, so they do not carry
            // over to the next screen that uses it.
            courseSession.clearLocation();
            courseSession.clearPoint();
        }
        if (courseData != null) {
            courseData.cancelLoads();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back does not close the screen directly; it asks for confirmation, and returnToTop
            // stops the location service first.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            case KeyEvent.KEYCODE_MENU:
                showMenu();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is not applied here but queued to the handler, which then calls
        // onLocationUpdate.
        handler.obtainMessage(MSG_LOCATION, location).sendToTarget();
    }

    void onLastShot() {
    }

    /**
     * Only the dialog last stored in dialog is dismissed. Dialogs shown by showCourseSelectedDialog and
     * confirmExit are not kept in that field.
     */
    @Override
    protected void onPause() {
        super.onPause();
        _Log.info("onPause");
        // courseData is cleared on every pause. The page cache is dropped only when the activity
        // is finishing, so it survives an ordinary pause and resume.
        if (courseData != null) {
            courseData.clear();
        }
        if (isFinishing()) {
            pageManager.clearAll();
        }
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty result array means the request was interrupted; nothing happens in that
                // case. A denial leaves the screen through returnToTop.
                if (grantResults == null) {
                    return;
                }
                // Only the first result is checked, and it matches the single permission
                // requested.
                if (0 < grantResults.length) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        returnToTop();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        _Log.info("onResume");
        NavigationHelper.trackActivity(this);
        // An empty adapter means no course has been loaded into the pager yet, so resetCourse sets
        // the page count from courseData's holes.
        if (pagerAdapter.getCount() <= 0) {
            resetCourse();
        } else {
            int currentItem = viewPager.getCurrentItem();
            // Navigation is reopened only when the current page's fragment exists. Otherwise
            // registerFragment opens it when the page attaches.
            if (pagerAdapter.getFragment(currentItem) != null) {
                pageManager.openNavigation(currentItem);
            }
        }
        if (courseData.isPaused()) {
            // When courseData is paused without permission, an update is started. A successful
            // finish shows the advice panel and redraws the current page.
            if (!courseData.hasPermission()) {
                courseData.addListener(new NavigationContext.ReadyListener() {
                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onFinished(boolean success) {
                        if (success) {
                            setAdviceVisible(true);
                            refreshLocation();
                            updateHoleViews();
                        }
                    }
                });
                courseData.startUpdate();
            }
        }

        // The sensor is enabled exactly when the session is paused, the same pairing
        // setNavigationMode applies.
        orientationSensor.setEnabled(courseSession.isPaused());
        // The location service starts only when GPS is on and permission is granted. Either
        // failure shows its own dialog instead.
        if (isGpsEnabled(this)) {
            if (hasLocationPermission(this)) {
                naviService.startLocationService();
                // The course selection list appears only the first time location service starts with
                // permission, guarded by menuShown.
                if (!menuShown) {
                    menuShown = true;
                    showCourseSelectDialog();
                }
            } else {
                showLocationPermissionDialog();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // courseData survives stop and start, so this setup runs only on the first start of the
        // instance.
        if (courseData == null) {
            AppState appState = ((MyApplication)getApplication()).getAppState();
            // The grade is applied to the advice panel before the started check, so it runs even
            // when the activity then finishes.
            adviceFragment.applyCourseGrade(appState.getGrade());
            if (!appState.isStarted()) {
                finish();
                return;
            }
            courseSession = appState.getNaviState();
            courseData = NavigationPresenter2.createFixed(this, appState);
            // pageManager is built over the new courseData and the session, which every later
            // projection and refresh uses.
            pageManager = NavigationCache.createLive(courseData, courseSession);
            // The first course in the list is selected by default. The selection dialog from
            // onResume can change it.
            courseData.selectCourse(0);
        }
        ((MyApplication)getApplication()).trackScreen(AppResources.StringIds.courseTourStartScreenName);
    }

    @Override
    public void onTargetSelected(int targetIndex) {
        openPanorama(targetIndex);
    }

    @Override
    public void onMarkerSelected(int markerIndex) {
        // Each marker tap toggles the bottom panel. Hiding it ends with onLastShot, and showing it
        // first tries to select the marker's green.
        if (adviceFragment.isBottomPanelShown()) {
            adviceFragment.setBottomPanelVisible(false);
            onLastShot();
        } else {
            trySelectGreen(markerIndex);
            adviceFragment.setBottomPanelVisible(true);
        }
    }

    @Override
    public NavigationState getGreenData(int pageNum) {
        // Opening navigation for the requested page returns its state, so each call from a hole
        // page goes through pageManager.
        return pageManager.openNavigation(pageNum);
    }

    void onOverlayToggled(int markerIndex) {
        // markerIndex is not read; only the bottom panel is toggled.
        toggleOverlay();
    }

    @Override
    public void onMapTouched(HoleFragment.TouchInfo touchInfo) {
        _Log.info("-------------------->>> onClickHold(screenX: " + touchInfo.x + ", screenY: " + touchInfo.y + ", x: " + touchInfo.mapX + ", y: " + touchInfo.mapY + ")");
        int currentItem = viewPager.getCurrentItem();
        AppState appState = ((MyApplication)getApplication()).getAppState();
        if (!appState.isStarted()) {
            finish();
            return;
        }
        PointF point = touchInfo.mapPoint;
        // The session is refetched from the app state. Its current location is then combined with
        // the touched map point to give the stored point.
        courseSession = appState.getNaviState();
        Location location = courseSession.getLocation();
        point = pageManager.projectLocation(currentItem, location, point);
        courseSession.setPoint(point);
        // The hole views are rebuilt after the point changes, which also resets greenIndex for the
        // current page.
        updateHoleViews();
    }

}
