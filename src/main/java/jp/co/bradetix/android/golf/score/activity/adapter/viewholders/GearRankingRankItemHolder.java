/*
 * Plain holder of widget references for one gear ranking row. It is no RecyclerView holder and
 * does no lookups, so each field stays null until some code assigns it.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class GearRankingRankItemHolder {
    public ImageView rankIcon;
    public TextView rankText;
    public TextView rankProductName;
    public TextView rankMakerName;
    public ImageButton rankProductLink;
    public ImageView rankImageUrl;
    public ImageView rankStatus;
    public Button rankHeart;
}
