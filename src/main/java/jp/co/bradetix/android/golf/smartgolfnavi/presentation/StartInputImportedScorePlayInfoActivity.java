/*
 * Shows the imported player chosen on the previous screen and offers two ways to start entering
 * that player's score. The name comes from the ScoreImportManager singleton, so setSelectedPlayer
 * must have run before this screen opens. One button opens free score input and the other opens
 * course search. Neither button finishes this activity, so Back from either screen returns here.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

public class StartInputImportedScorePlayInfoActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_input_imported_score_play_info);
        // Reads the player recorded by setSelectedPlayer on the player-selection screen and shows
        // it through a format string resource.
        String player_name = ScoreImportManager.getInstance().getSelectedPlayerName();
        ((TextView) findViewById(R.id.player_name_text)).setText(getString(R.string.start_input_player_name_format, player_name));

        TextView freeInputButton = (TextView) findViewById(R.id.free_input_button);
        TextView courseSearchButton = (TextView) findViewById(R.id.course_search_button);

        freeInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInput2Free();
            }
        });
        courseSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCourseSearch();
            }
        });
    }

    private void openInput2Free() {
        Intent intent = new Intent(this, ImportedScoreInput2FreeActivity.class);
        startActivity(intent);
    }

    private void openCourseSearch() {
        Intent intent = new Intent(this, ImportedScoreSearchGolfCourseActivity.class);
        startActivity(intent);
    }
}
