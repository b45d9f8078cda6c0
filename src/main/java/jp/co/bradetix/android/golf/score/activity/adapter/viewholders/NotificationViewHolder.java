/*
 * Caches the widgets of one notifications row, which holds a plain notice part (title, date,
 * unread mark, attached picture, link arrow, divider) and a banner part (title, date, container
 * layout and a WebView). The attached picture uses GifImageView from the pl.droidsonroids.gif
 * library, so animated images can show in place. All eleven lookups happen once in the constructor
 * against the same row view.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import pl.droidsonroids.gif.GifImageView;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    public TextView   mTvTitle;                     //お知らせタイトル
    public TextView   mTvDate;                      //お知らせ日付
    public TextView   mTvBannerTitle;               //バナータイトル
    public TextView   mTvBannerDate;                //バナー日付
    public ImageView mIvStatus;                     //未読マーク
    /**
     * Because the field type is GifImageView, the notification_picture id must name that view
     * class in the layout, or the assignment in the constructor throws ClassCastException.
     */
    public GifImageView mIvPicture;             //添付画像
    public RelativeLayout mRlNotiView;              //お知らせのビュー
    public RelativeLayout mRlBannerView;            //バナー
    public WebView mWvBanner;                       //バナー
    public TextView   mTvDivide;                    //区切り線
    public ImageView   mIvArrow;                    //リンク先あるなし通知

    /**
     * Notice and banner fields come from the same v. Where the inflated layout lacks one part,
     * those fields stay null, so binding code should use only the part that the row type has.
     */
    public NotificationViewHolder(View v) {
        super(v);
        mTvTitle = v.findViewById(AppResources.ViewIds.notification_title);                 // お知らせタイトル
        mTvDate = v.findViewById(AppResources.ViewIds.notification_date);                  // 日付
        mTvBannerTitle = v.findViewById(AppResources.ViewIds.banner_title);           // バナータイトル
        mTvBannerDate = v.findViewById(AppResources.ViewIds.banner_date);            // バナー日付
         mIvStatus = v.findViewById(AppResources.ViewIds.notification_status);                // ステータスマーク
         mIvPicture = v.findViewById(AppResources.ViewIds.notification_picture);               // 添付画像
         mRlNotiView = v.findViewById(AppResources.ViewIds.notification_view);              // 通知お知らせ要素
         mRlBannerView = v.findViewById(AppResources.ViewIds.banner_view);            // バナー
         mWvBanner = v.findViewById(AppResources.ViewIds.banner_web_view);                // バナーWebView
         mTvDivide = v.findViewById(AppResources.ViewIds.notification_divide);                // 区切り線
         mIvArrow = v.findViewById(AppResources.ViewIds.notification_arrow);                 // 矢印
    }
}
