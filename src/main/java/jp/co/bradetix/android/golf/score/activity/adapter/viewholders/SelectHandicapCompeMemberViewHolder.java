/*
 * Caches the widgets of a competition member row that may also carry handicap controls. The name,
 * status and root views are looked up in every case. The handicap label, check box and spinner are
 * assigned only when the inflated layout contains them. The spinner adapter field is never set
 * here and stays null until other code assigns it.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.view.CustomSpinner;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectHandicapCompeMemberViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvName;           //名前
    public ImageView mIvStatus;         //ステータス（チェックマーク）
    public RelativeLayout   mRlRootView;  //ビュー
    public TextView mHandicap;
    public CustomSpinner mSpinner;
    public CheckBox mCheckbox;
    public CustomSpinnerHdcpAdapter mSpinnerHdcpAdapter;

    public SelectHandicapCompeMemberViewHolder(View v) {
        super(v);
        mTvName = v.findViewById(AppResources.ViewIds.member_name);
        mIvStatus = v.findViewById(AppResources.ViewIds.member_status);
        mRlRootView = v.findViewById(AppResources.ViewIds.member_root);

        // Each optional control is tested with findViewById before it is assigned. A missing id
        // leaves the field at its default null, so one holder serves layouts with and without
        // these controls, and binding code must null-check mHandicap, mCheckbox and mSpinner
        // before using them.
        if(v.findViewById(AppResources.ViewIds.member_handicap) != null) {
            mHandicap = v.findViewById(AppResources.ViewIds.member_handicap);
        }
        if(v.findViewById(AppResources.ViewIds.member_checkbox) != null) {
            mCheckbox = v.findViewById(AppResources.ViewIds.member_checkbox);
        }
        if(v.findViewById(AppResources.ViewIds.member_spinner) != null) {
            mSpinner = v.findViewById(AppResources.ViewIds.member_spinner);
        }

    }
}
