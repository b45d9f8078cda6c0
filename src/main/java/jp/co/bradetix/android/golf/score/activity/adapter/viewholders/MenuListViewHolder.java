/*
 * Caches every widget a menu list row may show: the item title and icon, the header title and
 * icon, an app install indicator, a switch button, a badge button, the item and header containers,
 * and a divider. All ten lookups run once in the constructor against the same row view, so the
 * adapter can reach each widget through a public field.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class MenuListViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvItemTitle;      //要素名
    public TextView  mTvHeaderTitle;      //ヘッダー名
    public ImageView mIvItemIcon;        //要素アイコン
    public ImageView mIvHeaderIcon;        //ヘッダーアイコン
    public ImageView mIvAppInstall;        //アプリインストール有無
    public Button mSwitchButton;
    public ImageButton mIbBadges;
    public RelativeLayout   mRlItemView;  //リスト要素ビュー
    public RelativeLayout   mRlHeaderView;  //ヘッダー要素ビュー
    public View mDeliverView;                       //区切り線のビュー

    /**
     * Item and header widgets are both read from v. A row inflated from a layout that holds only
     * one group gets null for the other group's fields, so code binding the row must check which
     * kind of row it has before using them.
     */
    public MenuListViewHolder(View v) {
        super(v);
        mTvItemTitle = v.findViewById(AppResources.ViewIds.menu_item_title);
        mTvHeaderTitle = v.findViewById(AppResources.ViewIds.menu_header_title);
        mIvItemIcon = v.findViewById(AppResources.ViewIds.menu_item_icon);
        mIvHeaderIcon = v.findViewById(AppResources.ViewIds.menu_header_icon);
        mIvAppInstall = v.findViewById(AppResources.ViewIds.menu_app_install);
        mSwitchButton = v.findViewById(AppResources.ViewIds.menu_switch_button);
        mIbBadges = v.findViewById(AppResources.ViewIds.menu_badges);
        mRlItemView = v.findViewById(AppResources.ViewIds.menu_item_view);
        mRlHeaderView = v.findViewById(AppResources.ViewIds.menu_header_view);
        mDeliverView = v.findViewById(AppResources.ViewIds.menu_divider);
    }
}
