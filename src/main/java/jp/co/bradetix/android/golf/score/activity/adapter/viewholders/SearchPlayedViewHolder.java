/*
 * Caches the widgets of one played-round search result: labels for play time, course name, score
 * and putts, a delete check box, three marker images for sync state, score entry type and
 * competition, and the parent layout. All nine are looked up once from the row view, so binding
 * code can set text, check state and marker visibility through public fields.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SearchPlayedViewHolder extends RecyclerView.ViewHolder{
    public TextView  mTextViewTime;     // プレイ日時
    public TextView  mTextViewGolfCourseName; // ゴルフ場名
    public TextView  mTextViewScoreValue; // スコア
    public TextView  mTextViewPutValue; // パット
    public CheckBox  mCheckboxDelete; // 選択チェックボタン
    public ImageView mImageViewSync;  //サーバー同期マーク
    public ImageView mImageViewScoreType;  //スコア入力タイプマーク
    public ImageView mImageViewCompe;  //コンペマーク
    public RelativeLayout mRlParentView; // 親ビュー

    /**
     * The course label uses the course_name id, as SearchReservedViewHolder does, so both row
     * layouts name that label the same way. Any id missing from the inflated row leaves its field
     * null.
     */
    public SearchPlayedViewHolder(View v) {
        super(v);
        mTextViewTime = v.findViewById(AppResources.ViewIds.played_time);
        mTextViewGolfCourseName = v.findViewById(AppResources.ViewIds.course_name);
        mTextViewScoreValue = v.findViewById(AppResources.ViewIds.played_score);
        mTextViewPutValue = v.findViewById(AppResources.ViewIds.played_putt);
        mCheckboxDelete = v.findViewById(AppResources.ViewIds.played_delete_check);
        mImageViewSync = v.findViewById(AppResources.ViewIds.played_sync);
        mImageViewScoreType = v.findViewById(AppResources.ViewIds.played_score_type);
        mImageViewCompe = v.findViewById(AppResources.ViewIds.played_compe);
        mRlParentView = v.findViewById(AppResources.ViewIds.played_parent);
    }
}
