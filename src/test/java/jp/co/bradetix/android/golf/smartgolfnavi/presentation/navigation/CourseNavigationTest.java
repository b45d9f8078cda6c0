package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.bradetix.android.golf.score.sync.task.BulkSyncTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.GreenSlopeReaderActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PanoramaActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PlayInPrivateTopActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TakeCourseTourActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.UrlActionHandler;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubFindActivity;

/**
 * On the courses as the navi API stand-in serves them: Hill Club (21, a partner club, North nine
 * first), found by the top menu's search form, whose play screen's "start navigation" downloads the
 * course and, after the pin schedule check, opens navigation (hole map, distance, today's pins;
 * slope reader from its menu, panorama from the map's target); the top menu's course tour link
 * leads through the club search to Lake Club's (12) tour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseNavigationTest {

    private HttpsServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInApi.start(new File("stubs/standin/data"));
        new UserPreferences(RuntimeEnvironment.getApplication()).saveLogin("Ken", "u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // The course tour's search sets this process-wide flag; other rounds start without it.
        ((MyApplication) RuntimeEnvironment.getApplication()).setCourseTourMode(false);
        server.stop(0);
    }

    private static Intent next(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The play screen's "start navigation", through the course download, to the screen it opens. */
    public static Intent startFromPlayScreen(Intent play) throws Exception {
        StartPlayInPlayModeActivity playScreen = open(StartPlayInPlayModeActivity.class, play);
        playScreen.findViewById(R.id.navigationButton).performClick();
        StartUpNavigationActivity download = open(StartUpNavigationActivity.class, next(playScreen));
        // At a partner club a round shows the server's pin schedule and starts on "start"; a tour starts at once.
        waitFor(() -> download.isFinishing() || download.findViewById(R.id.search_layout).getVisibility() == View.GONE);
        if (!download.isFinishing()) {
            // The schedule's panel shows its start button in the window.
            assertTrue(download.findViewById(R.id.start_button).getGlobalVisibleRect(new Rect()));
            download.findViewById(R.id.start_button).performClick();
        }
        return next(download);
    }

    /** Types the keyword into the search form, searches and picks the first club found: the play screen. */
    private static Intent pick(Activity form, String keyword) throws Exception {
        waitFor(() -> form.findViewById(R.id.search_button).isEnabled());
        ((EditText) form.findViewById(R.id.keyword_text)).setText(keyword);
        form.findViewById(R.id.search_button).performClick();
        GolfClubFindActivity find = open(GolfClubFindActivity.class, next(form));
        ListView[] clubs = {null};
        waitFor(() -> (clubs[0] = find.findViewById(android.R.id.list)) != null && clubs[0].getCount() > 0);
        clubs[0].performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(find);
    }

    /** The top menu's club search for the partner club Hill Club, to its navigation. */
    private static _NavigationActivity startNavigation() throws Exception {
        Activity topMenu = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(topMenu).handleUrl("native://menu?page=10");
        Activity form = open(PlayInPrivateTopActivity.class, next(topMenu));
        return open(_NavigationActivity.class, startFromPlayScreen(pick(form, "hill")));
    }

    /** A GPS fix as the device's location manager hands it on, a second after the one before. */
    private static void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Standing there, the phone gets a fix each second until the screen shows these yards to the green. */
    private static void standAt(Activity screen, double latitude, double longitude, String yards) throws Exception {
        waitFor(() -> {
            fix(latitude, longitude);
            return text(screen, R.id.distanceText).equals(yards);
        });
    }

    /** Taps the screen's menu button; the row of the popup menu with this title. */
    private static View menuRow(Activity screen, String title) {
        screen.findViewById(R.id.menuButton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ArrayList<View> titles = new ArrayList<>();
        menu.getContentView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) titles.get(0).getParent();
    }

    /** The dialogs on the screen now that say this message. */
    private static long showing(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(android.R.id.message) instanceof TextView
                && text.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())).count();
    }

    /** With the phone's GPS off, a screen asks for it once; leaving it (home) and coming back asks once again. */
    private static void asksOnceAfterEachReturn(ActivityController<? extends Activity> screen, int message) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, showing(message));
        screen.pause().stop();
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, showing(message));
    }

    private static void gpsOff() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @Test
    public void withTheGpsOffNavigationAsksForItOnceEachTimeItComesBack() throws Exception {
        gpsOff();
        Activity topMenu = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(topMenu).handleUrl("native://menu?page=10");
        Activity form = open(PlayInPrivateTopActivity.class, next(topMenu));
        Intent navigation = startFromPlayScreen(pick(form, "hill"));
        assertEquals(_NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        asksOnceAfterEachReturn(Robolectric.buildActivity(_NavigationActivity.class, navigation).setup(), R.string.gpsOffMessage);
    }

    @Test
    public void withTheGpsOffTheTourAsksForItOnceEachTimeItComesBack() throws Exception {
        gpsOff();
        Activity topMenu = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(topMenu).handleUrl("native://menu?page=30");
        TakeCourseTourActivity tour = open(TakeCourseTourActivity.class, next(topMenu));
        Intent holes = startFromPlayScreen(pick(tour, "lake"));
        assertEquals(_CourseTourActivity.class.getName(), holes.getComponent().getClassName());
        asksOnceAfterEachReturn(Robolectric.buildActivity(_CourseTourActivity.class, holes).setup(), R.string.gpsDisabledMessage);
    }

    @Test
    public void theHoleMapShowsAndTheDistanceToTheGreenFollowsTheFixes() throws Exception {
        _NavigationActivity navigation = startNavigation();
        HoleFragment hole = (HoleFragment) navigation.pagerAdapter.getFragment(0);
        waitFor(() -> hole.mapImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(240, ((BitmapDrawable) hole.mapImage.getDrawable()).getBitmap().getWidth());
        assertEquals(hole.rootView.getHeight(), hole.mapImage.getHeight());
        assertTrue(hole.mapImage.getHeight() > 0);
        assertEquals("---", text(navigation, R.id.distanceText));

        // Hole 1's green lies 379 yards north of its tee, today's pin at its back.
        standAt(navigation, 34.500000, 135.250000, "384");
        standAt(navigation, 34.502000, 135.250000, "141");
        // Today's pin and advice for hole 1 are get_nowdata's for the North nine.
        assertEquals(new Point(0, 6), navigation.navigationContext.getPoint(0));
        assertEquals("Hole 1: pin back today", text(navigation, R.id.message_text));
    }

    @Test
    public void aPositionKnownBeforeNavigationOpensStillBringsEachClubsPinsAndAdvice() throws Exception {
        // The phone last knew itself on Hill Club's first tee.
        Location tee = new Location(LocationManager.GPS_PROVIDER);
        tee.setLatitude(34.500000);
        tee.setLongitude(135.250000);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, tee);
        _NavigationActivity hill = startNavigation();
        standAt(hill, 34.502000, 135.250000, "141");
        assertEquals("Hole 1: pin back today", text(hill, R.id.message_text));

        // Exit, then navigation at Lake Club: its own advice.
        menuRow(hill, "Exit").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity topMenu = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(topMenu).handleUrl("native://menu?page=10");
        Activity form = open(PlayInPrivateTopActivity.class, next(topMenu));
        _NavigationActivity lake = open(_NavigationActivity.class, startFromPlayScreen(pick(form, "lake")));
        waitFor(() -> text(lake, R.id.message_text).equals("Hole 1: pin front today"));
    }

    @Test
    public void theMenuScrollsToItsLastRowInTheWindowAndExitAsksToLeave() throws Exception {
        _NavigationActivity navigation = startNavigation();
        View exit = menuRow(navigation, "Exit");
        shadowOf(Looper.getMainLooper()).idle();
        exit.requestRectangleOnScreen(new Rect(0, 0, exit.getWidth(), exit.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(exit.getGlobalVisibleRect(shown));
        assertEquals(exit.getHeight(), shown.height());
        int[] at = new int[2];
        exit.getLocationOnScreen(at);
        assertTrue(at[1] + exit.getHeight() <= navigation.getWindow().getDecorView().getHeight());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void swipingBackOverTheHolesDrawsEachMapWithItsTarget() throws Exception {
        _NavigationActivity navigation = startNavigation();
        for (int page : new int[] {1, 2, 3, 2, 1, 0}) {
            navigation.viewPager.setCurrentItem(page, false);
            HoleFragment hole = (HoleFragment) navigation.pagerAdapter.getFragment(page);
            waitFor(() -> !hole.targetViews.isEmpty() && hole.ready && hole.targetViews.get(0).getVisibility() == View.VISIBLE);
            draw(navigation.getWindow().getDecorView());
        }
    }

    @Test
    public void theTourShowsEachHoleAndOpensItsMenu() throws Exception {
        Activity topMenu = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlActionHandler(topMenu).handleUrl("native://menu?page=30");
        TakeCourseTourActivity tour = open(TakeCourseTourActivity.class, next(topMenu));
        _CourseTourActivity holes = open(_CourseTourActivity.class, startFromPlayScreen(pick(tour, "lake")));

        int[] pars = {4, 4, 3, 5, 4, 4, 3, 4, 5};
        // From each hole's tee, the yards to its green.
        String[] yards = {"378", "348", "159", "518", "388", "408", "149", "338", "498"};
        for (int i = 0; i < pars.length; i++) {
            holes.viewPager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("East", text(holes, R.id.courseNameText));
            assertEquals(String.valueOf(i + 1), text(holes, R.id.holeNumberText));
            assertEquals(String.valueOf(pars[i]), text(holes, R.id.parText));
            standAt(holes, 35.500000, 139.250000 + 0.002018 * i, yards[i]);
        }
        assertEquals(View.VISIBLE, menuRow(holes, "Select hole").getVisibility());
    }

    @Test
    public void theSlopeReaderReadsTheSensorsAndTheMapTargetShowsTheCoursePhoto() throws Exception {
        _NavigationActivity navigation = startNavigation();
        menuRow(navigation, "Green slope reader").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent readerIntent = next(navigation);
        assertEquals(GreenSlopeReaderActivity.class.getName(), readerIntent.getComponent().getClassName());
        // Its window gains the focus, as on a device, when it comes up.
        GreenSlopeReaderActivity reader = Robolectric.buildActivity(GreenSlopeReaderActivity.class, readerIntent)
                .setup().windowFocusChanged(true).get();
        View slope = reader.findViewById(R.id.reader0);
        // The arrow's tip lies half the reader's height from its centre: whole inside a reader as wide as it is tall.
        assertTrue(slope.getWidth() >= slope.getHeight());
        Bitmap level = draw(slope);
        SensorManager sensors = (SensorManager) reader.getSystemService(Context.SENSOR_SERVICE);
        // The phone lies tilted towards its right edge in the earth's field.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] {0f, 30f, -30f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3f, 1f, 9f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        assertFalse(level.sameAs(draw(slope)));
        reader.finish();

        HoleFragment hole = (HoleFragment) navigation.pagerAdapter.getFragment(0);
        waitFor(() -> !hole.targetViews.isEmpty());
        hole.targetViews.get(0).performClick();
        PanoramaActivity panorama = open(PanoramaActivity.class, next(navigation));
        Bitmap shown = draw(panorama.getSupportFragmentManager().findFragmentById(R.id.panorama_fragment).getView());
        // photo.png is one colour, #78AADC.
        assertEquals(0xFF78AADC, shown.getPixel(shown.getWidth() - 5, 5));
        // The green's circle (at 240,120 on the photo, scrolled to the middle) shows beside the thumbnail.
        assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() / 2, 120 - 24));
    }
}
