/*
 * Adapter for the competition list. Each competition is drawn as a card with its name, course,
 * date and member count, optional weather and wind, and a background image. Card and footer
 * heights are computed once from the screen width in the constructor. getView fills recycled rows
 * through a ViewHolder and loads the course image asynchronously with the shared ImageLoader.
 * Because rows are recycled, each holder remembers the image URL it last requested, and load
 * callbacks drop results meant for an earlier item.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import jp.co.bradetix.android.golf.score.activity.leadersboard.CompeListActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeInfo;
import jp.co.bradetix.android.golf.score.utils.CustomImageLoader;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeListAdapter extends BaseAdapter {
    private static final int TEN = 10;
    private static final int THREE = 3;

    private ArrayList<CompeInfo> mCompeInfos;
    private LayoutInflater mLlayoutInflater;
    private CompeListActivity mContext;
    /**
     * Labels indexed directly by CompeInfo.wind.
     */
    private String[] mWindList;
    private ImageLoader mImageLoader;
    /**
     * Mode 2 hides weather and wind on every row.
     */
    private int mGetListMode;
    private int mFooterHeight;
    private int mScreenWidth;
    private int mItemHeight;

    public CompeListAdapter(CompeListActivity context,
                            ArrayList<CompeInfo> list, int mode) {
        this.mContext = context;
        this.mCompeInfos = list;
        mGetListMode = mode;
        this.mLlayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindList = this.mContext.getResources().getStringArray(
                AppResources.ArrayIds.wind_list);
        mImageLoader = CustomImageLoader.getInstance();

        mScreenWidth = Utilities.getInstance().getScreenWidth(context);

        // 高さは横幅の2/3
        mItemHeight = mScreenWidth * 2 / 3;

        // The footer is 3/10 of the item height using integer arithmetic, so 720 gives 216.
        mFooterHeight = mItemHeight * THREE / TEN;
    }

    @Override
    public int getCount() {
        if (mCompeInfos == null) {
            return 0;
        }
        return mCompeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CompeInfo when the list exists; otherwise it returns the position as an
        // Integer.
        if (mCompeInfos != null) {
            return mCompeInfos.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mLlayoutInflater.inflate(
                    AppResources.LayoutIds.compe_list_item, null);
            holder = new ViewHolder();

            // Minimum heights are set once at inflation, since every row uses the same width-based
            // sizes.
            holder.mLayout = (LinearLayout) convertView
                    .findViewById(AppResources.ViewIds.compe_list_background);
            holder.mVDeliver = convertView
                    .findViewById(AppResources.ViewIds.compe_list_divider);

            // 縦幅を設定
            holder.mLayout.setMinimumHeight(mItemHeight);

            holder.mFooterLayout = (LinearLayout) convertView
                    .findViewById(AppResources.ViewIds.compe_list_footer);
            holder.mFooterLayout.setMinimumHeight(mFooterHeight);
            holder.mTextViewCompeName = (TextView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_compe_name);
            holder.mTextViewGolfCourseName = (TextView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_golf_course_name);
            holder.mTextViewPlayDate = (TextView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_play_date);
            holder.mImageViewWeather = (ImageView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_weather);
            holder.mTextViewWind = (TextView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_wind);
            holder.mTextViewMemberCount = (TextView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_member_count);
            holder.mImageViewTodayIcon = (ImageView) convertView
                    .findViewById(AppResources.ViewIds.compe_list_today_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The divider is made visible for every row except position 0.
        if (position != 0) {
            holder.mVDeliver.setVisibility(View.VISIBLE);
        }

        CompeInfo info = mCompeInfos.get(position);
        holder.mTextViewCompeName.setText(info.compe_name);
        holder.mTextViewGolfCourseName.setText(info.gc_name);
        holder.mTextViewPlayDate.setText(
                DateTimeUtils.getDateFormatyyyyMMddEE(info.play_date));
        // Compares formatted date strings, so the today icon appears whenever play_date falls on
        // the current day in that format, whatever the time of day.
        if(DateTimeUtils.getDateFormatyyyyMMddEE(info.play_date).equals(DateTimeUtils.getDateFormatyyyyMMddEE(System.currentTimeMillis()))){
                holder.mImageViewTodayIcon.setVisibility(View.VISIBLE);
            }else{
                holder.mImageViewTodayIcon.setVisibility(View.INVISIBLE);
            }

        if (mGetListMode == 2) {
            holder.mImageViewWeather.setVisibility(View.GONE);
            holder.mTextViewWind.setVisibility(View.GONE);
        } else {
            // A negative weather value means none; the icon for other values is chosen by
            // CompeUtils.
            if (info.weather > -1) {
                holder.mImageViewWeather.setVisibility(View.VISIBLE);
                CompeUtils.getInstance().setCompeWeather(mContext,
                        holder.mImageViewWeather, info.weather);
            } else {
                holder.mImageViewWeather.setVisibility(View.GONE);
            }

            if (info.wind > -1) {
                holder.mTextViewWind.setVisibility(View.VISIBLE);
                // wind is used directly as the index into mWindList, so it must be below that
                // array's length.
                holder.mTextViewWind.setText(mWindList[info.wind]);
            } else {
                holder.mTextViewWind.setVisibility(View.GONE);
            }
        }

        // Concatenating with "" turns the int into text; setText(int) would treat the number as a
        // resource id.
        holder.mTextViewMemberCount.setText("" + info.friend_number);

        final ViewHolder viewHolder = holder;
        // The image URL is requested at the card's size. An empty string means there is no image,
        // and only the placeholder is used.
        final String imageUrl = CompeUtils.getInstance().getImageUrl(mContext,
                info.gc_id, mScreenWidth, mItemHeight);
        // Stored before loading starts, so the callbacks can tell whether this holder still
        // belongs to this request.
        holder.mImageUrl = imageUrl;
        if (!imageUrl.equalsIgnoreCase("")) {
            // The placeholder is shown while loading, so a recycled row does not keep showing the
            // previous card's image.
            holder.mLayout.setBackgroundResource(AppResources.DrawableIds.compe_list_no_image);
            mImageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedBitmap) {
                    // If the row was rebound to an item with a different URL meanwhile, the loaded
                    // bitmap is dropped.
                    if (!imageUrl.equals(viewHolder.mImageUrl)) {
                        return;
                    }
                    viewHolder.mLayout.setBackground(new BitmapDrawable(mContext
                            .getResources(), loadedBitmap));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    if (!imageUrl.equals(viewHolder.mImageUrl)) {
                        return;
                    }
                    // On failure the placeholder is restored, again only if the row still wants
                    // this URL.
                    viewHolder.mLayout
                            .setBackgroundResource(AppResources.DrawableIds.compe_list_no_image);
                }
            });
        } else {
            holder.mLayout.setBackgroundResource(AppResources.DrawableIds.compe_list_no_image);
        }

        return convertView;
    }

    /**
     * Cached child views of one row plus the image URL last requested for it.
     */
    private static class ViewHolder {
        private View mVDeliver;
        private TextView mTextViewCompeName;
        private TextView mTextViewGolfCourseName;
        private TextView mTextViewPlayDate;
        private TextView mTextViewWind;
        private TextView mTextViewMemberCount;
        private ImageView mImageViewWeather;
        private ImageView mImageViewTodayIcon;
        private LinearLayout mFooterLayout;
        private LinearLayout mLayout;
        private String mImageUrl;
    }
}
