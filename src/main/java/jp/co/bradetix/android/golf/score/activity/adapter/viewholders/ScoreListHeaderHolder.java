/*
 * Wraps the header row of the score list without caching any child views, so only the row itself
 * is held.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScoreListHeaderHolder extends RecyclerView.ViewHolder {
    public ScoreListHeaderHolder(View v) {
        super(v);
    }
}
