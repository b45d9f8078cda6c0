/*
 * Carries a fixed course index and the cloned pending hole edits from GroupScoreController to
 * GroupScoreModel.applySnapshot.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

public class ScoreSnapshot {
    public final List<HoleScore> entries = new ArrayList<>();
    public final int courseIndex;

    public ScoreSnapshot(int courseIndex) {
        this.courseIndex = courseIndex;
    }
}
