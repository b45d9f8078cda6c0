/*
 * Shows the about screen: a header whose left button closes the activity and a label with the app
 * version prefixed by "Ver ". It also reports a page view to the tracker every time the screen
 * starts.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class AboutActivity extends BaseActivity {
    private TextView mTextViewAppVersion;
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AboutActivity.this.finish();

        }
    };

    private void initialViews() {
        String title = getResources().getString(AppResources.StringIds.about_title);
        initHeader(title, true, false);
        HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
        headerView.setLeftButtonOnClick(mOnBackClickListener);
        mTextViewAppVersion = (TextView) findViewById(AppResources.ViewIds.app_version_text);
        String version = Utilities.getInstance().getAppVersion(this);
        mTextViewAppVersion.setText("Ver " + version);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activity_about);
        // Runs after the layout is set, because initialViews looks up the header and version views
        // in it.
        initialViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracked in onStart, so returning to the screen counts again.
        Utilities.getInstance().trackView(getString(AppResources.StringIds.about_track_name));
    }
}
