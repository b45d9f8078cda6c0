/*
 * Tests the country list of WebApiV4Client against the server started by StandInApi over a folder.
 * Each test writes the reply for get_countrylist as all.json in that folder. The first test reads
 * the list once with the server up and again after it stops, so the second read must come from the
 * cache in UserPreferences. hoursPass moves the cached reply's saved time back, which lets the
 * last test step past the one-day limit without waiting.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.bradetix.android.golf.smartgolfnavi.StandInApi;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Country;

/** The country list comes sorted from the server once, then from the day's cache. */
@RunWith(RobolectricTestRunner.class)
public class SearchListsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void countriesAreSortedAndCachedForTheDay() throws Exception {
        File data = folder.newFolder();
        // The reply lives under get_countrylist/all.json in the folder handed to StandInApi.start.
        new File(data, "get_countrylist").mkdirs();
        // Korea (id 2, area_count 0) comes before Japan (id 1, area_count 8), so a list read in
        // file order would not put Japan first.
        Files.write(new File(data, "get_countrylist/all.json").toPath(), ("{\"countries\":["
                + "{\"country_id\":2,\"country_name\":\"Korea\",\"country_code3\":\"KOR\",\"area_count\":0},"
                + "{\"country_id\":1,\"country_name\":\"Japan\",\"country_code3\":\"JPN\",\"area_count\":8}]}")
                .getBytes(StandardCharsets.UTF_8));
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication());

        HttpsServer server = StandInApi.start(data);
        try {
            // Japan first shows the list was sorted after it was read.
            assertEquals("Japan", new WebApiV4Client("user").getCountryList(prefs).get().get(0).getName());
        } finally {
            server.stop(0);
        }
        // the server is gone: the list comes from the cache
        java.util.List<Country> cached = new WebApiV4Client("user").getCountryList(prefs).get();
        // Both countries are kept in the cache, not only the one filterAvailableList passes.
        assertEquals(2, cached.size());
        // filterAvailableList keeps one of the two countries; the two entries differ in
        // area_count.
        assertEquals(1, Country.filterAvailableList(cached).size());
        // findById looks up by country_id, and the country_code3 key is read into getCode3.
        assertEquals("JPN", Country.findById(cached, 1).getCode3());
    }

    @Test
    public void aReplyThatIsNotJsonGivesNoList() throws Exception {
        File data = folder.newFolder();
        new File(data, "get_countrylist").mkdirs();
        // An HTML body in place of JSON, as a busy server might send.
        Files.write(new File(data, "get_countrylist/all.json").toPath(), "<html>busy</html>".getBytes(StandardCharsets.UTF_8));

        HttpsServer server = StandInApi.start(data);
        try {
            // A reply that cannot be parsed gives null itself, not an empty list.
            assertNull(new WebApiV4Client("user").getCountryList(new UserPreferences(RuntimeEnvironment.getApplication())));
        } finally {
            server.stop(0);
        }
    }

    /** Moves the saved time of every cached reply back by the hours, as if they had passed. */
    private static void hoursPass(int hours) {
        // The same SharedPreferences file that UserPreferences writes to, found by its prefix plus
        // "user_preferences".
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(
                UserPreferences.PACKAGE_PREFIX + "user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stored.edit();
        // Only keys ending in "-last_update_time" are moved, so cached bodies stay as they are.
        for (String key : stored.getAll().keySet()) {
            if (key.endsWith("-last_update_time")) {
                // The L suffix makes the multiplication long, so 23 hours subtracts 82,800,000 ms
                // without int overflow.
                editor.putLong(key, stored.getLong(key, 0) - hours * 3600_000L);
            }
        }
        // commit writes synchronously, so the next getCountryList sees the moved time.
        editor.commit();
    }

    @Test
    public void theCachedListIsAskedForAgainADayAfterItCameEvenWhenReadMeanwhile() throws Exception {
        File data = folder.newFolder();
        new File(data, "get_countrylist").mkdirs();
        File list = new File(data, "get_countrylist/all.json");
        Files.write(list.toPath(), "{\"countries\":[{\"country_id\":1,\"country_name\":\"Japan\",\"area_count\":8}]}"
                .getBytes(StandardCharsets.UTF_8));
        UserPreferences prefs = new UserPreferences(RuntimeEnvironment.getApplication());

        HttpsServer server = StandInApi.start(data);
        try {
            assertEquals("Japan", new WebApiV4Client("user").getCountryList(prefs).get().get(0).getName());
            // The server now answers Nippon, so any later Japan can only come from the cache.
            Files.write(list.toPath(), "{\"countries\":[{\"country_id\":1,\"country_name\":\"Nippon\",\"area_count\":8}]}"
                    .getBytes(StandardCharsets.UTF_8));

            hoursPass(23);
            // At 23 hours the cached list is still used, and this read must not reset its time.
            assertEquals("Japan", new WebApiV4Client("user").getCountryList(prefs).get().get(0).getName());
            hoursPass(1);
            // One more hour makes 24 from the first fetch, so the client asks the server again
            // even though the list was read at 23 hours.
            assertEquals("Nippon", new WebApiV4Client("user").getCountryList(prefs).get().get(0).getName());
        } finally {
            // Delay 0 stops the server at once, even after a failed assertion.
            server.stop(0);
        }
    }
}
