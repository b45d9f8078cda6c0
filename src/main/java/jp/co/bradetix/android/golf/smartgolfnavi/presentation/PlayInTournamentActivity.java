/*
 * Shows a summary of a tournament round before navigation starts: the course name, today's date,
 * the tournament name and key, and the four group member names. onCreate rebuilds a SearchSession
 * from the intent extras and closes at once unless the session holds a selected tournament. The
 * member names come from the app's GroupScoreController. The navigation button forwards the same
 * extras unchanged to StartUpNavigationActivity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupScoreController;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;

public class PlayInTournamentActivity extends BaseAppCompatActivity {
    private static final String TAG = "PlayInTournamentActivity";

    /**
     * Rebuilt from the extras in each onCreate and only read while filling the views.
     */
    private final SearchSession searchSelection = new SearchSession();
    private AppState appState;
    private GroupScoreController groupScoreController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_in_tournament);
        getSupportActionBar().setLogo(R.drawable.tournament_play_title);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        searchSelection.restoreFrom(extras);

        // Needs both a selected club and a tournament; otherwise the screen closes before any view
        // is filled.
        if (!searchSelection.isSelected() || !searchSelection.isTournament()) {
            finish();
            return;
        }

        appState = ((MyApplication) getApplication()).getAppState();
        groupScoreController = appState.getGroupState();

        String courseName = searchSelection.getGolfClub().name;

        String courseNameSub = searchSelection.getGolfClub().courseName;
        // Appends the sub-course name after a space when there is one: "X" and "East" give "X
        // East"; a null sub-course leaves the name as it is.
        courseName = (courseNameSub != null) ? (courseName + " " + courseNameSub) : courseName;

        TextView text = (TextView) findViewById(R.id.golf_course_name);
        text.setText(courseName);

        // Shows the date this screen is created, as a four-digit year and two-digit month and day
        // separated by slashes, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(new Date());
        text = (TextView) findViewById(R.id.play_date);
        text.setText(date);

        text = (TextView) findViewById(R.id.tournament_name);
        text.setText(searchSelection.getTournamentName());

        text = (TextView) findViewById(R.id.tournament_key);
        text.setText(searchSelection.getTournamentKey());

        text = (TextView) findViewById(R.id.member_name_1);
        // Indexes 0 to 3 fill the four fixed name views in order.
        text.setText(groupScoreController.memberNameAt(0));
        text = (TextView) findViewById(R.id.member_name_2);
        text.setText(groupScoreController.memberNameAt(1));
        text = (TextView) findViewById(R.id.member_name_3);
        text.setText(groupScoreController.memberNameAt(2));
        text = (TextView) findViewById(R.id.member_name_4);
        text.setText(groupScoreController.memberNameAt(3));

        View navigationButton = findViewById(R.id.navigation_button);
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationHelper.trackActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplication()).trackScreen(R.string.screen_play_in_tournament);
    }

    /**
     * Forwards the extras this screen received, so navigation gets the same selection; onCreate
     * has already closed the screen when those extras were null.
     */
    void openNavigation() {
        Intent i = new Intent(this, StartUpNavigationActivity.class);
        i.putExtras(getIntent().getExtras());
        startActivity(i);
    }
}
