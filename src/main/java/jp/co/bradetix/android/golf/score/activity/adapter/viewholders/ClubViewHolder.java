/*
 * Holds the name label, club image, selection button and divider of one club row. All four are
 * found once in the constructor by ids from AppResources and are read later through public fields.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ClubViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvName;        // クラブ名
    public ImageView mIvClub;       // クラブ画像
    public Button mBtCheckOn;       // 選択チェックボタン
    public View mDeliver;           // 区切り線のビュー

    /**
     * Each lookup searches only the given row. Any id missing from that row's layout leaves its
     * field null.
     */
    public ClubViewHolder(View v) {
        super(v);
        // レイアウトを紐づける
        mTvName = v.findViewById(AppResources.ViewIds.club_name);
        mIvClub = v.findViewById(AppResources.ViewIds.club_image);
        mBtCheckOn = v.findViewById(AppResources.ViewIds.club_check_button);
        mDeliver = v.findViewById(AppResources.ViewIds.club_divider);
    }
}
