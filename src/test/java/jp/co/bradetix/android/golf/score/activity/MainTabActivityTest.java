package jp.co.bradetix.android.golf.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The main tab shell resumes an unfinished round: the input tab's editing mark opens Input3 with
 * the stored round.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private static void collect(View v, java.util.ArrayList<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void editingMarkResumesTheStoredRound() {
        Constant.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 2)
                .putInt("CURRENT_PLAYING_COURSE_ID", 55)
                .putInt("SCORE_BANK_GC_IDX_EXTRA", 3)
                .putLong("CURRENT_PLAYING_ROUND_DATE", 1700000000000L)
                .putInt("TEE_NO", 1)
                .commit();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View editing = null;
        java.util.ArrayList<View> all = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v.getId() == R.id.tabEditing && v.hasOnClickListeners()) {
                editing = v;
            }
        }
        assertTrue(editing.performClick());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(Input3Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertEquals(2, intent.getIntExtra("SCORE_BANK_TYPE", 0));
        assertEquals(55, intent.getIntExtra("SCORE_BANK_GC_ID_EXTRA", 0));
        assertEquals(3, intent.getIntExtra("SCORE_BANK_GC_IDX_EXTRA", 0));
        assertEquals(1700000000000L, intent.getLongExtra("SCORE_BANK_ROUND_DATE_EXTRA", 0L));
        assertEquals(1, intent.getIntExtra("SCORE_BANK_INPUT_MODE_EXTRA", 0));
    }
}
