/*
 * Builds the rows of a gear ranking list in one of two layouts, chosen on each call by the owning
 * activity's isRankingMode(): ranked rows with rank text, medal icons, a rank-change image and a
 * web banner after some rows, or plain product rows. The clickable views in a row share one
 * listener that passes the row position and the view id to onButtonClick. That method opens the
 * product page, adds a bookmark, or removes one either directly or after a confirmation dialog.
 * Bookmark state lives in the activity: the adapter reads it to pick heart icons and asks the
 * activity to change it. setActivity must run before any row is built, because getView reads
 * mActivity and mImageLoader.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.GearRankingActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.GearRankingRankItemHolder;
import jp.co.bradetix.android.golf.score.entity.GearRankingRankItem;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GearRankingRankAdapter extends ArrayAdapter<GearRankingRankItem> {
    /**
     * Splash shown when clicking the heart button for the first time
     */
    private PopupWindow mPopupWindow;

    /**
     * View of the bookmark removal alert dialog
     */
    private View mDeleteAlertView;

    /**
     * Item selected for bookmark removal
     */
    private GearRankingRankItem mSelectedBookmarkItem;
    private LayoutInflater mInflater;
    /**
     * Supplies the display mode, the bookmark store and the layout inflater for dialogs; it stays
     * null until setActivity is called.
     */
    public GearRankingActivity mActivity;

    /**
     * A banner follows every fifth ranking row; getView tests this as (position + 1) %
     * BANNER_PER_ROW == 0.
     */
    private final static int BANNER_PER_ROW = 5;
    /**
     * The image library's process-wide singleton, configured in setActivity and used to load each
     * row's product image into its ImageView.
     */
    private ImageLoader mImageLoader;

    // Indexed by the item's rank status
    private int[] mStatusIds = {
            AppResources.DrawableIds.rank_status_none,
            AppResources.DrawableIds.rank_status_up,
            AppResources.DrawableIds.rank_status_down,
            AppResources.DrawableIds.rank_status_new
    };

    /**
     * getView never uses resId; it inflates rows from the two layouts picked by mode, and reads
     * the list through ArrayAdapter's getItem.
     */
    public GearRankingRankAdapter(Context context, int resId,
                                  List<GearRankingRankItem> objects) {
        super(context, resId, objects);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable; clicks are handled by the child views
        return false;
    }

    /**
     * Stores the activity and configures the shared ImageLoader. Images are cached in memory and
     * on disk, and the memory cache may use 13 percent of the app's available memory. Disk files
     * go to the app cache directory, with a size setting of 50 * 1024 * 1024 = 52,428,800 bytes
     * and at most 100 files.
     */
    public void setActivity(GearRankingActivity activity) {
        mActivity = activity;

        // init image loader
        mImageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getCacheDirectory(mActivity.getApplicationContext());
        DisplayImageOptions opts = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity.getApplicationContext()).memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100).defaultDisplayImageOptions(opts).build();
        // init acts on the singleton, so every caller of ImageLoader.getInstance() in the process
        // shares this configuration.
        mImageLoader.init(config);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new listener is made on every getView call and captures this row's position, so a
        // click on any of the row's views reports the item the row was built for; the clicked
        // view's id tells onButtonClick which action to take.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(position, v.getId(), v);
            }
        };

        // Ranking mode uses the ranking row layout; otherwise the product layout is used, and its
        // holder leaves the rank status, rank text and rank icon fields unset.
        int rowLayoutResourceId = AppResources.LayoutIds.main_gear_ranking_row_ranking;
        if (!mActivity.isRankingMode()) {
            rowLayoutResourceId = AppResources.LayoutIds.main_gear_ranking_row_product;
        }
        View rowview = null;

        GearRankingRankItemHolder item = null;
        // Ranking rows ignore convertView and inflate a new row every time, so no earlier row
        // state, such as banner visibility or white text colour, carries over.
        if (mActivity.isRankingMode()) {
            GearRankingRankItem itemData = getItem(position);

            rowview = mInflater.inflate(rowLayoutResourceId, parent, false);
            item = new GearRankingRankItemHolder();
            item.rankHeart = (Button) rowview
                    .findViewById(AppResources.ViewIds.rank_heart);
            item.rankStatus = (ImageView) rowview
                    .findViewById(AppResources.ViewIds.rank_status);
            item.rankText = (TextView) rowview
                    .findViewById(AppResources.ViewIds.rank_text);
            item.rankIcon = (ImageView) rowview
                    .findViewById(AppResources.ViewIds.rank_icon);
            item.rankImageUrl = (ImageView) rowview
                    .findViewById(AppResources.ViewIds.rank_image);
            item.rankProductName = (TextView) rowview
                    .findViewById(AppResources.ViewIds.rank_product_name);
            item.rankMakerName = (TextView) rowview
                    .findViewById(AppResources.ViewIds.rank_maker_name);
            item.rankProductLink = (ImageButton) rowview
                    .findViewById(AppResources.ViewIds.rank_product_link);

            // Display bookmark button
            boolean isBookmark = mActivity
                    .isAlreadyBookmark(itemData);
            // The heart icon shows the activity's bookmark store as it is when the row is built;
            // onButtonClick later flips the icon in place without rebuilding the row.
            if (isBookmark) {
                item.rankHeart.setBackgroundResource(AppResources.DrawableIds.heart_on);
            } else {
                item.rankHeart.setBackgroundResource(AppResources.DrawableIds.heart_off);
            }

            // The rank text is the number followed by 位; for example, rank 3 gives 3位.
            item.rankText.setText(itemData.getRank() + "位");
            // getRankStatus() indexes mStatusIds, so it must be 0 to 3; any other value throws
            // ArrayIndexOutOfBoundsException.
            item.rankStatus.setImageResource(mStatusIds[itemData.getRankStatus()]);
            // Ranks 1 to 3 get their own icon and text background; any other rank, including 0 or
            // a negative value, takes the final else branch.
            if (itemData.getRank() == 1) {
                item.rankIcon.setImageResource(AppResources.DrawableIds.rank_icon_first);
                item.rankText.setBackgroundResource(AppResources.DrawableIds.rank_text_bg_first);
            } else if (itemData.getRank() == 2) {
                item.rankIcon.setImageResource(AppResources.DrawableIds.rank_icon_second);
                item.rankText.setBackgroundResource(AppResources.DrawableIds.rank_text_bg_second);
            } else if (itemData.getRank() == 3) {
                item.rankIcon.setImageResource(AppResources.DrawableIds.rank_icon_third);
                item.rankText.setBackgroundResource(AppResources.DrawableIds.rank_text_bg_third);
            } else {
                // Resource id 0 clears the icon for ranks outside the top three, and their rank
                // text is drawn white on the other background.
                item.rankIcon.setImageResource(0);
                item.rankText.setBackgroundResource(AppResources.DrawableIds.rank_text_bg_other);
                item.rankText.setTextColor(Color.WHITE);
            }

            item.rankProductName.setText(itemData.getProductName());
            item.rankMakerName.setText(itemData.getMakerName());
            String imageUrl = itemData.getImageUrl();

            // In ranking rows the maker name gets no listener, so only the heart, the product
            // name, the image and the link button respond to taps.
            item.rankHeart.setOnClickListener(buttonClickListener);
            item.rankProductName.setOnClickListener(buttonClickListener);
            item.rankImageUrl.setOnClickListener(buttonClickListener);
            item.rankProductLink.setOnClickListener(buttonClickListener);

            mImageLoader.displayImage(imageUrl, item.rankImageUrl);
            // Worked through: positions 4, 9, 14, 19 and so on satisfy (position + 1) % 5 == 0,
            // and 14 is excluded, so banners appear under positions 4, 9, 19, 24 and so on. The
            // position != 0 test never changes the result, because (0 + 1) % 5 is 1.
            if (((position + 1) % BANNER_PER_ROW == 0) && (position != 0) && position != 14) {
                rowview.findViewById(AppResources.ViewIds.banner_layout).setVisibility(View.VISIBLE);
                WebView bannerWebView = (WebView) rowview.findViewById(AppResources.ViewIds.banner_web_view);
                // Returning true stops the WebView from navigating inside the row; any link tapped
                // in the banner is handed to Utilities.openURL with the WebView's context instead.
                bannerWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                        Utilities.openURL(view.getContext(), url);
                        return true;
                    }
                });
                WebSettings webSettings = bannerWebView.getSettings();
                // JavaScript is enabled before loadUrl, so scripts run on the first load of the
                // banner page.
                webSettings.setJavaScriptEnabled(true);

                // A banner click reaches onButtonClick with the WebView's id, which matches none
                // of its branches, so nothing happens.
                bannerWebView.setOnClickListener(buttonClickListener);

                // Every banner row loads the same URL, read from ConfigURL again for each row
                // built.
                bannerWebView.loadUrl(ConfigURL.getInstance().getGearRankingBannerUrl());
            } else {
                // GONE removes the banner's space, so ordinary rows keep their normal height.
                rowview.findViewById(AppResources.ViewIds.banner_layout).setVisibility(View.GONE);
            }

            // This holder has rankStatus set, which lets the product branch recognise a recycled
            // ranking row and inflate a new row instead of reusing it.
            rowview.setTag(item);
        } else {
            GearRankingRankItem itemData = getItem(position);
            // Product rows reuse a product-layout convertView and the holder stored in its tag.
            // Every field and listener below is set again each time, so nothing from a previously
            // shown item remains.
            if (convertView == null
                    || ((GearRankingRankItemHolder) convertView.getTag()).rankStatus != null) {
                // After this inflation the new holder leaves rankStatus, rankText and rankIcon
                // null, which marks the row as a product row for later reuse checks.
                convertView = mInflater.inflate(rowLayoutResourceId, parent, false);
                item = new GearRankingRankItemHolder();
                item.rankHeart = (Button) convertView
                        .findViewById(AppResources.ViewIds.rank_heart);
                item.rankImageUrl = (ImageView) convertView
                        .findViewById(AppResources.ViewIds.rank_image);
                item.rankProductName = (TextView) convertView
                        .findViewById(AppResources.ViewIds.rank_product_name);
                item.rankMakerName = (TextView) convertView
                        .findViewById(AppResources.ViewIds.rank_maker_name);
                item.rankProductLink = (ImageButton) convertView
                        .findViewById(AppResources.ViewIds.rank_product_link);
                convertView.setTag(item);
            } else {
                // Both branches tag their rows with a GearRankingRankItemHolder, so this cast on a
                // recycled view holds.
                item = (GearRankingRankItemHolder) convertView.getTag();
            }

            // Display bookmark button
            boolean isBookmark = mActivity
                    .isAlreadyBookmark(itemData);

            if (isBookmark) {
                item.rankHeart.setBackgroundResource(AppResources.DrawableIds.heart_on);
            } else {
                item.rankHeart.setBackgroundResource(AppResources.DrawableIds.heart_off);
            }

            item.rankProductName.setText(itemData.getProductName());
            item.rankMakerName.setText(itemData.getMakerName());

            mImageLoader.displayImage(itemData.getImageUrl(), item.rankImageUrl);
            item.rankHeart.setOnClickListener(buttonClickListener);
            item.rankProductName.setOnClickListener(buttonClickListener);
            // Unlike ranking rows, product rows also open the product page from the maker name.
            item.rankMakerName.setOnClickListener(buttonClickListener);
            item.rankImageUrl.setOnClickListener(buttonClickListener);
            item.rankProductLink.setOnClickListener(buttonClickListener);
            // Product rows return convertView, whether recycled or new, so the ListView can hand
            // it back on a later call.
            rowview = convertView;
        }

        return rowview;
    }

    /**
     * Dispatches on the clicked view's id. The product link, name, maker name or image open the
     * product URL; the heart adds or removes a bookmark; the dialog checkbox updates the
     * skip-dialog preference; any other id does nothing. position is the row that built the
     * listener, and v is the clicked view.
     */
    private void onButtonClick(final int position, int viewId, final View v) {
        // The header id returns before getItem, so a header click never reads an item.
        if (viewId == AppResources.ViewIds.ranking_header) {
            return;
        }

        GearRankingRankItem itemData = getItem(position);
        if (viewId == AppResources.ViewIds.rank_product_link || viewId == AppResources.ViewIds.rank_product_name
                || viewId == AppResources.ViewIds.rank_maker_name
                || viewId == AppResources.ViewIds.rank_image) {
            String productUrl = itemData.getProductUrl();
            Utilities.openURL(mActivity, productUrl);
        } else if (viewId == AppResources.ViewIds.rank_heart) {
            // Kept in a field because the dialog's OK listener runs later and deletes whichever
            // item was selected last.
            mSelectedBookmarkItem = itemData;

            boolean alreadyBookmark = mActivity.isAlreadyBookmark(itemData);
            if (alreadyBookmark) {
                // A true preference means the checkbox was ticked in an earlier dialog, so the
                // bookmark is removed at once without asking.
                boolean isPrefRemoveAlert = GearRankingUtils.getPrefBookmarkRemoveAlert(mActivity);
                if (isPrefRemoveAlert) {
                    mActivity.deleteBookmark(mSelectedBookmarkItem);
                    // In product mode the activity redraws its heart list through showHeartList;
                    // in ranking mode the row stays and only its heart icon is switched off.
                    if (!mActivity.isRankingMode()) {
                        mActivity.showHeartList();
                    } else {
                        // v is the heart button itself, and View.findViewById returns the view
                        // when its own id matches, so this yields v.
                        Button button = (Button) v
                                .findViewById(AppResources.ViewIds.rank_heart);
                        button.setBackgroundResource(AppResources.DrawableIds.heart_off);
                    }
                } else {
                    // Show DialogBox
                    mDeleteAlertView = mActivity.getLayoutInflater().inflate(AppResources.LayoutIds.dialog_remove_bookmark, null);
                    // The positive button carries the cancel label and only closes the dialog; the
                    // negative button, labelled OK, performs the same removal as the path without
                    // a dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setPositiveButton(AppResources.StringIds.remove_bookmark_cancel, null)
                            .setNegativeButton(AppResources.StringIds.remove_bookmark_ok, new DialogInterface.OnClickListener() {

                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    mActivity.deleteBookmark(mSelectedBookmarkItem);
                                    if (!mActivity.isRankingMode()) {
                                        mActivity.showHeartList();
                                    } else {
                                        Button button = (Button) v
                                                .findViewById(AppResources.ViewIds.rank_heart);
                                        button.setBackgroundResource(AppResources.DrawableIds.heart_off);
                                    }
                                    dialog.cancel();
                                }
                            });


                    // Routes the checkbox click back into onButtonClick with the
                    // check_remove_alert id, where the checkbox state is read through
                    // mDeleteAlertView.
                    View.OnClickListener buttonClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onButtonClick(position, v.getId(), v);
                        }
                    };

                    // mDeleteAlertView is assigned before the checkbox listener is set, and the
                    // checkbox branch reads it through this field, so the field must still point
                    // to the dialog that is showing.
                    builder.setView(mDeleteAlertView);
                    mDeleteAlertView.findViewById(AppResources.ViewIds.check_remove_alert).setOnClickListener(buttonClickListener);
                    builder.show();
                }

            } else {

                // Show the heart splash only once
                boolean alreadySplashHeart = GearRankingUtils.getPrefAlreadySplashHeart(mActivity);
                // The splash is shown before the bookmark is added, and the preference is written
                // right after showAtLocation, so the splash appears at most once even if adding
                // fails.
                if (!alreadySplashHeart) {
                    mPopupWindow = new PopupWindow(mActivity);
                    View view = mActivity.getLayoutInflater().inflate(AppResources.LayoutIds.splash_heart, null);
                    View touchAnywhere = view.findViewById(AppResources.ViewIds.touch);
                    touchAnywhere.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses only while the popup is showing, so repeated taps do no
                            // harm.
                            if (mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });
                    mPopupWindow.setContentView(view);
                    // Outside touch, focus and a transparent background drawable together let the
                    // popup close on an outside tap or the back key.
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // A tap on the touch view dismisses the full-screen splash.
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The clicked view serves only to supply a window; Gravity.CENTER with zero
                    // offsets centres the full-screen popup.
                    mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    GearRankingUtils.setPrefAlreadySplashHeart(mActivity, true);
                }

                // addBookmark reports whether the item was stored; the heart turns on only when it
                // returns true, so a refused add leaves the icon off.
                boolean isAdded = mActivity.addBookmark(itemData);
                if (isAdded) {
                    Button button = (Button) v
                            .findViewById(AppResources.ViewIds.rank_heart);
                    button.setBackgroundResource(AppResources.DrawableIds.heart_on);
                }
            }
        }
        else if (viewId == AppResources.ViewIds.check_remove_alert) {
            // Reads the checkbox from the most recently inflated dialog view; a checked box makes
            // later removals skip the dialog, and an unchecked box brings it back.
            CheckBox checkBox = (CheckBox) mDeleteAlertView.findViewById(AppResources.ViewIds.check_remove_alert);
            if (checkBox.isChecked()) {
                GearRankingUtils.setPrefBookmarkRemoveAlert(mActivity, true);
            } else {
                GearRankingUtils.setPrefBookmarkRemoveAlert(mActivity, false);
            }

        }
    }
}
