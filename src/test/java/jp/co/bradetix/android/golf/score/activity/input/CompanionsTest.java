/*
 * Follows a companion through three screens. FriendListContactActivity reads contacts from the
 * Contacts provider below. Its result intent is handed to FriendListActivity, whose own result
 * goes to Input2FreeActivity. Each screen is built on its own, and each result is delivered by
 * calling onActivityResult directly with request code 102 instead of through a real start. The
 * shared database is reset before and after every test.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import account.SessionManager;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Companions (J5): a contact picked on the contact screen joins the friend list, and the friend
 * picked there comes back to round setup as its first member.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionsTest {

    /**
     * Resetting both before and after keeps each test clear of rows left by other test classes
     * that use the same database.
     */
    @Before
    @After
    public void freshDatabase() throws Exception {
        Input1SearchResultGolfCourseActivityTest.freshDatabase();
    }

    /** The device's contacts, as the contacts provider answers. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order and returns two fixed rows in the requested
         * columns. Each row puts the long id first and the name second, so the projection must
         * have exactly two columns in that order; MatrixCursor rejects a row whose length differs.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{1L, "Hanako"});
            cursor.addRow(new Object[]{2L, "Ichiro"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s), idling the main looper so loader results posted
     * there are applied. It returns without failing on timeout.
     */
    private static void waitUntilShown(View view) throws InterruptedException {
        // The lists load on their loaders' own thread.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedContactReturnsAsFirstMember() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The session is cleared so the screens start from an empty session.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSession(true);
        // Registers Contacts under the contacts authority, so the screen's queries reach the two
        // rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With READ_CONTACTS granted the contact list loads; the second test leaves it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        FriendListContactActivity contacts = Robolectric.buildActivity(FriendListContactActivity.class).setup().get();
        waitUntilShown(contacts.findViewById(R.id.contact_ok_button));
        // Position 0 is Hanako, the provider's first row.
        contacts.onItemClick(0);
        contacts.findViewById(R.id.contact_ok_button).performClick();

        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The contact screen's result is what adds Hanako to the friend list, which then puts her
        // at position 0.
        friends.onActivityResult(102, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        friends.onItemClick(0);
        friends.findViewById(R.id.friend_list_ok_button).performClick();

        Input2FreeActivity setup = Robolectric.buildActivity(Input2FreeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        setup.onActivityResult(102, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        // Hanako arriving after two hops shows that the picked contact became the first member.
        assertEquals("Hanako", ((EditText) setup.findViewById(R.id.editMember1)).getText().toString());
    }

    @Test
    public void backBeforeTheContactsLoadLeavesTheContactScreen() {
        // contacts not allowed: no list loads
        FriendListContactActivity contacts = Robolectric.buildActivity(FriendListContactActivity.class).setup().get();
        // The left header button acts as back. It has to finish the screen even though, without
        // the permission, no list ever loads.
        contacts.findViewById(R.id.header_button_left).performClick();
        assertTrue(contacts.isFinishing());
    }
}
