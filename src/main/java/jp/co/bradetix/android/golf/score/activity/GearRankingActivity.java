/*
 * Shows a gear ranking screen with two modes chosen by mSelectedGenre: a genre index from 0 to 7
 * fetches a ranking from a web API, and -1 shows bookmarks ("hearts") read from a private JSON
 * file. initialViews, called from onCreate after the layout is set, wires the buttons, loads
 * bookmarks into mBookmarkJson and picks the mode from the last genre saved in preferences.
 * Ranking data is fetched by an AsyncTask that parses the response off the main thread and hands
 * the items to onLoadRankingApi. Bookmark changes go through addBookmark and deleteBookmark, which
 * rewrite the file and refresh the count on the heart button. Separately, a loader runs
 * handlerTaskInBackground to fetch the user's badges into the database, and onStart fills
 * first-run ranking settings from the session and shows a one-time tutorial popup.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.adapter.GearRankingRankAdapter;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeCommonHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeViewHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeWebService;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GearRankingRankItem;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * ギアランキング
 */
public class GearRankingActivity extends BaseActivity implements OnClickListener, LoaderCallbacks<ArrayList<BadgeDetail>>,
        BackgroundTask<ArrayList<BadgeDetail>> {

    /**
     * Genre button ids in genre order. A button's index here is the genre value held in
     * mSelectedGenre and sent to the API, and it also picks the matching entry of mGaGenre and of
     * the icon array in updateSelectedGenreButton, so all three must keep the same order and
     * length of eight.
     */
    private int[] mButtonGenreIds = new int[]{
            AppResources.ViewIds.genre_button_1,
            AppResources.ViewIds.genre_button_2,
            AppResources.ViewIds.genre_button_3,
            AppResources.ViewIds.genre_button_4,
            AppResources.ViewIds.genre_button_5,
            AppResources.ViewIds.genre_button_6,
            AppResources.ViewIds.genre_button_7,
            AppResources.ViewIds.genre_button_8};

    /**
     * Analytics event string ids, indexed by the same genre value as mButtonGenreIds.
     */
    private int[] mGaGenre = new int[]{
            AppResources.StringIds.ga_genre_1,
            AppResources.StringIds.ga_genre_2,
            AppResources.StringIds.ga_genre_3,
            AppResources.StringIds.ga_genre_4,
            AppResources.StringIds.ga_genre_5,
            AppResources.StringIds.ga_genre_6,
            AppResources.StringIds.ga_genre_7,
            AppResources.StringIds.ga_genre_8};

    private GearRankingRankAdapter mAdapter;
    private ListView mListView;
    /**
     * Items built from bookmarks by showHeartList; the ranking list is held by the async task and
     * passed straight to onLoadRankingApi instead.
     */
    private List<GearRankingRankItem> mList;
    /**
     * -1 means bookmark mode and 0 to 7 a genre index; isRankingMode and updateSelectedGenreButton
     * both depend on this range, since any other value would index past the eight-entry arrays.
     */
    private int mSelectedGenre;

    /**
     * Bookmarks as loaded from and written to the file. loadHeartList never returns null and both
     * bookmark methods only assign new arrays, so after initialViews this is always an array,
     * which updateBookmarkCount and showHeartList rely on.
     */
    private JSONArray mBookmarkJson;
    private PopupWindow mPopupWindow;

    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP in dispatchTouchEvent to detect a vertical
     * swipe.
     */
    private float mTouchY = 0;

    /**
     * Set by the ranking task from the first item's created field while it runs in the background,
     * then read in onLoadRankingApi; it stays as it was if the response had no items.
     */
    private String mUpdateDate;

    /**
     * Bookmarks are loaded first because updateBookmarkCount and the list setup below read
     * mBookmarkJson.
     */
    private void initialViews() {
        // ブックマークの読み込み
        mBookmarkJson = loadHeartList();

        ((ImageButton) findViewById(AppResources.ViewIds.back_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageButton) findViewById(AppResources.ViewIds.settings_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), GearRankingSettingsActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        findViewById(AppResources.ViewIds.settings_shortcut).setOnClickListener(this);

        mListView = (ListView) findViewById(AppResources.ViewIds.gear_ranking_list);
        // 選択中のジャンル
        mSelectedGenre = GearRankingUtils.getPrefLastSelectedGenre(getApplicationContext());
        // Run before the mode branch below so the selected button and menu icon already match the
        // restored genre when the list is filled.
        updateSelectedGenreButton();

        // ボタン初期化
        for (int i = 1; i <= mButtonGenreIds.length; i++) {
            Button button = (Button) findViewById(mButtonGenreIds[i - 1]);
            button.setOnClickListener(this);
        }

        // ハートボタン
        ((Button) findViewById(AppResources.ViewIds.heart_button)).setOnClickListener(this);
        updateBookmarkCount();

        // ジャンルメニューボタン
        findViewById(AppResources.ViewIds.genre_menu_button).setOnClickListener(this);

        // 設定ボタンの表示設定
        if (GearRankingUtils.getPrefAlreadySetting(this)) {
            findViewById(AppResources.ViewIds.settings_shortcut).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.ViewIds.settings_shortcut).setVisibility(View.GONE);
        }

        // A restored genre of -1 opens the bookmark list; any other value fetches the ranking.
        if (isRankingMode()) {
            loadList();
        } else {
            showHeartList();
        }
    }

    /**
     * データ取得キャンセル
     */
    private void onCancelGetData() {
        getSupportLoaderManager().destroyLoader(LoaderConstants.BADGE_VIEW_LOADER);
    }

    /**
     * データ取得
     */
    private void onGetData() {
        // Destroying first makes initLoader build a fresh loader, since initLoader otherwise
        // reuses an existing loader with the same id and its last result instead of running the
        // task again.
        onCancelGetData();
        getSupportLoaderManager().initLoader(LoaderConstants.BADGE_VIEW_LOADER, null, this);
    }

    /**
     * ネットワークエラーを表示
     */
    private void showErrorNetwork() {
        // ネットワークエラーダイアログ表示
        DialogManager.showErrorDialog(this,
                getString(AppResources.StringIds.network_error_title),
                getString(AppResources.StringIds.network_error_message),
                false);
    }

    /*
     * ブックマーク（非ランキング）
     */

    /**
     * json -> jsondata fileload
     */
    public JSONArray loadHeartList() {
        // Lines are rejoined with a newline each. On a read failure the buffer stays empty or
        // partial, and the code below turns empty or unparseable content into an empty array.
        StringBuffer buff = new StringBuffer();

        String str;
        try {
            BufferedReader reader;
            reader = new BufferedReader(
                    new InputStreamReader(openFileInput("gear_ranking_heart_list.json"), "UTF-8")
            );

            while ((str = reader.readLine()) != null) {
                buff.append(str).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file raises IOException. The save-error dialog appears only
            // when the heart splash preference is set, so a run without that preference stays
            // silent.
            if (GearRankingUtils.getPrefAlreadySplashHeart(getApplicationContext())) {
                new AlertDialog.Builder(this).setMessage(AppResources.StringIds.gear_ranking_activity_save_error).setPositiveButton("OK", null).show();
            }
        }

        // 空の場合空JSONを返す
        if (buff.length() < 1) {
            // Never returns null: empty content and content that is not a JSON array both yield an
            // empty array.
            return new JSONArray();
        }

        // JSON変換
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(buff.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }

        return jsonArray;
    }

    /**
     * APIと接続
     */
    public void loadList() {
        GearRankingApiAsyncTask task = new GearRankingApiAsyncTask();
        task.setActivity(this);

        // Settings go in the query string. For example, genre 2, sex 1, age "0" and score "3" give
        // ?genre=2&sex=1&age=0&averageScore=3 appended to the rank URL.
        String params = "genre=" + mSelectedGenre +
                "&sex=" + GearRankingUtils.getPrefSex(getApplicationContext()) +
                "&age=" + GearRankingUtils.getPrefAge(getApplicationContext()) +
                "&averageScore=" + GearRankingUtils.getPrefScore(getApplicationContext());

        String url = ConfigURL.getInstance().getGearRankingRankUrl() + "?" + params;
        task.execute(url);
    }

    /**
     * Fetches the ranking URL on a background thread and turns the response into
     * GearRankingRankItem objects. setActivity must be called before execute, because
     * doInBackground and onPostExecute call back through mActivity.
     */
    private class GearRankingApiAsyncTask extends AsyncTask<String, Integer, Long> {

        /**
         * Set through setActivity; doInBackground calls setUpdateDate on it from the worker
         * thread.
         */
        private GearRankingActivity mActivity;
        private ArrayList<GearRankingRankItem> mList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The return leaves only this method: no progress dialog is shown, but the task itself
            // still continues to doInBackground.
            if (!Utilities.isNetworkAvailable(GearRankingActivity.this)) {
                showErrorNetwork();
                return;
            }

            // ローディング表示
            ProgressDialogs.showProgress(GearRankingActivity.this, AppResources.StringIds.gear_ranking_loading);
        }

        @Override
        protected Long doInBackground(String... params) {
            // A fresh list for each run. On a JSON or IO error the loop stops and the items parsed
            // before it are kept, so onPostExecute receives a list that may be partial or empty.
            mList = new ArrayList<GearRankingRankItem>();

            try {
                // The response is an outer array whose first element is the array of rank entries,
                // and each entry wraps its fields in a Ranking object.
                JSONArray jsonArray = new JSONArray(loadUrl(params[0])).getJSONArray(0);
                GearRankingRankItem item;

                for (int i = 0; i < jsonArray.length(); i++) {
                    item = new GearRankingRankItem();

                    JSONObject json = jsonArray.getJSONObject(i).getJSONObject("Ranking");
                    String productName = json.getString("productName");

                    item.setProductName(productName);
                    item.setMakerName(json.getString("makerName"));
                    item.setImageUrl(json.getString("imageUrl"));
                    // The car query value is rewritten with a regex in which the question mark is
                    // escaped, so ...?car=scoreapp_gear becomes ...?car=scoreapp_tf_gear.
                    item.setProductUrl(json.getString("productUrl") != null ? json.getString("productUrl").replaceAll("\\?car=scoreapp_gear", "?car=scoreapp_tf_gear") : null);
                    item.setRankStatus(json.getInt("status"));
                    item.setRank(json.getInt("rank"));
                    mList.add(item);

                    // Only the first entry's created value is used as the update date for the
                    // whole list.
                    if (i == 0) {
                        mActivity.setUpdateDate(json.getString("created"));
                    }
                }
            } catch (JSONException e) {
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            //Loading消去
            ProgressDialogs.dismissProgress(GearRankingActivity.this);

            // onPostExecute runs on the main thread, which is why the list view is updated from
            // here.
            mActivity.onLoadRankingApi(mList);
        }

        public void setActivity(GearRankingActivity mActivity) {
            this.mActivity = mActivity;
        }
    }

    /**
     * Builds a new adapter over the ranking items with the ranking row layout (contents2, where
     * bookmarks use contents1). The generic error text becomes the empty view, so a failed fetch
     * that leaves no items shows that message.
     */
    public void onLoadRankingApi(ArrayList<GearRankingRankItem> list) {
        // adapterを初期化
        mAdapter = new GearRankingRankAdapter(this, AppResources.LayoutIds.knowhow_default_contents2, list);
        mAdapter.setActivity(this);

        // 更新日
        TextView tv = (TextView) findViewById(AppResources.ViewIds.update_date_text);
        // The date text is left as it was when no created value arrived.
        if (mUpdateDate != null) {
            tv.setText(getString(AppResources.StringIds.gear_ranking_update_date_prefix) + mUpdateDate);
        }

        mListView = (ListView) findViewById(AppResources.ViewIds.gear_ranking_list);
        mListView.setEmptyView(findViewById(AppResources.ViewIds.empty_text));

        String emptyMessage = getString(AppResources.StringIds.gear_ranking_activity_error_generic);
        ((TextView) findViewById(AppResources.ViewIds.empty_text)).setText(emptyMessage);

        mListView.setAdapter(mAdapter);
    }

    public GearRankingRankAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sends a POST to the full URL with the parameters left in the query string and no body
     * written. It returns the body read with the platform default charset, its lines joined by
     * carriage returns. The stream and connection are closed in finally even when reading throws,
     * and the IOException goes to the caller.
     */
    public String loadUrl(String spec) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(spec).openConnection();
        if (con == null) {
            return null;
        }

        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setUseCaches(false);
        con.setDoInput(true);
        con.setDoOutput(true);
        // Only the connect timeout is set here; reading uses the connection's default.
        con.setConnectTimeout(30000);
        InputStream is = null;
        try {
            is = con.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
            StringBuffer buf = new StringBuffer();
            String line;
            while ((line = r.readLine()) != null) {
                buf.append(line).append('\r');
            }
            r.close();
            return buf.toString();
        } finally {
            if (is != null) {
                is.close();
            }
            con.disconnect();
        }
    }

    /**
     * Bookmarks are matched by productUrl alone; a JSON error while scanning counts as not found.
     */
    public boolean isAlreadyBookmark(GearRankingRankItem item) {
        String productUrl = item.getProductUrl();

        if (mBookmarkJson == null) {
            return false;
        }

        try {
            for (int i = 0; i < mBookmarkJson.length(); i++) {
                JSONObject json = mBookmarkJson.getJSONObject(i);

                if (productUrl.equals(json.getString("productUrl"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A new bookmark goes first and existing ones keep their order. Returns false for a duplicate
     * or a JSON error, and in that case the list and file are left unchanged. Returns false too
     * when the file cannot be written, and the list is then left unchanged.
     */
    public boolean addBookmark(GearRankingRankItem item) {
        if (isAlreadyBookmark(item)) {
            return false;
        }

        // Only these four fields are stored, not rank or status, so showHeartList rebuilds items
        // without them.
        JSONObject json = new JSONObject();
        try {
            // 追加
            json.put("productUrl", item.getProductUrl());
            json.put("productName", item.getProductName());
            json.put("makerName", item.getMakerName());
            json.put("imageUrl", item.getImageUrl());

            // A new array holds the item first and then the old entries; for example, old [A, B]
            // plus C gives [C, A, B].
            JSONArray newJson = new JSONArray();
            newJson.put(json);

            // 既存データの保持
            for (int i = 0; i < mBookmarkJson.length(); i++) {
                newJson.put(mBookmarkJson.get(i));
            }

            // save
            if (!saveHeartList(newJson)) {
                return false;
            }
            mBookmarkJson = newJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        updateBookmarkCount();
        return true;
    }

    /**
     * Removes every entry with the same productUrl. Returns true even when nothing matched, and
     * the file is rewritten either way. Returns false if the file cannot be written, and the list
     * is then left unchanged.
     */
    public boolean deleteBookmark(GearRankingRankItem item) {
        JSONArray newJson = new JSONArray();
        JSONObject json;

        String productUrl = item.getProductUrl();
        try {
            for (int i = 0; i < mBookmarkJson.length(); i++) {
                json = mBookmarkJson.getJSONObject(i);

                if (productUrl.equals(json.getString("productUrl"))) {
                    continue;
                }

                newJson.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        if (!saveHeartList(newJson)) {
            return false;
        }
        mBookmarkJson = newJson;

        updateBookmarkCount();

        return true;
    }

    /**
     * Shows the bookmark total on the heart button in the default locale's number format, so 1234
     * shows as 1,234 where grouping uses commas.
     */
    public void updateBookmarkCount() {
        Button btn = ((Button) findViewById(AppResources.ViewIds.heart_button));
        int cnt = mBookmarkJson.length();
        btn.setText(NumberFormat.getInstance().format(cnt));
    }

    /**
     * Overwrites the private file with the array indented by three spaces. PrintWriter swallows
     * write errors, so checkError after close is the only way a failure shows up; it is turned
     * into an IOException to reach the same dialog and false result.
     */
    public boolean saveHeartList(JSONArray json) {
        try {
            PrintWriter pw = new PrintWriter(
                    new OutputStreamWriter(openFileOutput("gear_ranking_heart_list.json", MODE_PRIVATE), "UTF-8")
            );

            pw.append(json.toString(3));

            pw.close();
            if (pw.checkError()) {
                throw new IOException("gear_ranking_heart_list.json");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            new AlertDialog.Builder(this).setMessage(AppResources.StringIds.gear_ranking_activity_save_error).setPositiveButton("OK", null).show();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setMessage("設定を保存できませんでした").setPositiveButton("OK", null).show();
            return false;
        }

        return true;
    }

    /**
     * ブックマークのリストを表示する
     */
    public void showHeartList() {
        // Rebuilds items from the four stored fields only, so rank and status stay at the item's
        // defaults. A bad entry stops the loop, and the items read before it are kept.
        mList = new ArrayList<GearRankingRankItem>();
        try {
            for (int i = 0; i < mBookmarkJson.length(); i++) {
                JSONObject json = mBookmarkJson.getJSONObject(i);

                String productName = json.getString("productName");

                GearRankingRankItem item = new GearRankingRankItem();
                item.setProductName(productName);
                item.setMakerName(json.getString("makerName"));
                item.setImageUrl(json.getString("imageUrl"));
                item.setProductUrl(json.getString("productUrl"));
                mList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // adapterを初期化
        mAdapter = new GearRankingRankAdapter(this, AppResources.LayoutIds.knowhow_default_contents1, mList);
        mAdapter.setActivity(this);

        mListView.setEmptyView(findViewById(AppResources.ViewIds.empty_text));
        TextView tv = (TextView) findViewById(AppResources.ViewIds.empty_text);

        String emptyMessage = getString(AppResources.StringIds.gear_ranking_activity_empty_heart_list);
        tv.setText(emptyMessage);
        mListView.setAdapter(mAdapter);
    }

    /**
     * ジャンルボタンの選択状態を更新する
     */
    public void updateSelectedGenreButton() {
        int colorWhite = Color.parseColor("#FFFFFF");
        int colorBlue = Color.parseColor("#1E77B4");

        // The button whose index equals mSelectedGenre is highlighted and every other button is
        // reset; with -1 none is highlighted.
        for (int i = 0; i < mButtonGenreIds.length; i++) {
            Button button = (Button) findViewById(mButtonGenreIds[i]);
            if (mSelectedGenre == i) {
                button.setBackgroundResource(AppResources.DrawableIds.genre_button_selected_bg);
                button.setTextColor(colorWhite);
            } else {
                button.setBackgroundResource(AppResources.DrawableIds.genre_button_bg);
                button.setTextColor(colorBlue);
            }
        }

        ImageView someImageView = (ImageView) findViewById(AppResources.ViewIds.genre_menu_button);
        int[] drawableArray = {
                AppResources.DrawableIds.genre_icon_1,
                AppResources.DrawableIds.genre_icon_2,
                AppResources.DrawableIds.genre_icon_3,
                AppResources.DrawableIds.genre_icon_4,
                AppResources.DrawableIds.genre_icon_5,
                AppResources.DrawableIds.genre_icon_6,
                AppResources.DrawableIds.genre_icon_7,
                AppResources.DrawableIds.genre_icon_8};
        // The heart icon marks bookmark mode; otherwise the genre's own icon is used, so genre 2
        // shows genre_icon_3.
        int resId = AppResources.DrawableIds.genre_icon_heart;

        if (mSelectedGenre != -1) {
            resId = drawableArray[mSelectedGenre];
        }

        someImageView.setImageResource(resId);
    }

    public boolean isRankingMode() {
        return mSelectedGenre != -1;
    }

    @Override
    public void onClick(View v) {
        // Each click is tested against every branch below rather than returning early, so the
        // preference write at the end runs on every click.
        int id = v.getId();
        for (int i = 0; i < mButtonGenreIds.length; i++) {
            if (id == mButtonGenreIds[i]) {
                mSelectedGenre = i;
                updateSelectedGenreButton();
                // A genre click always reloads from the API, even when that genre was already
                // selected.
                loadList();

                // GAイベントID
                Utilities.trackEvent(GearRankingActivity.this, mGaGenre[i], 0);
            }
        }

        // ジャンルメニューボタン
        if (id == AppResources.ViewIds.genre_menu_button) {
            // 8種類リストがオープン状態なら閉じる
            if (findViewById(AppResources.ViewIds.genre_menu).getVisibility() == View.VISIBLE) {
                moveUpMenu();
            } else {
                moveDownMenu();
            }
        }

        // ハートボタン
        if (id == AppResources.ViewIds.heart_button) {
            // Switching to bookmarks only rebuilds the list from mBookmarkJson and makes no
            // network call.
            mSelectedGenre = -1;
            updateSelectedGenreButton();
            showHeartList();

            Utilities.trackEvent(GearRankingActivity.this, AppResources.StringIds.ga_heart, 0);
        }

        if (id == AppResources.ViewIds.settings_shortcut || id == AppResources.ViewIds.settings_button) {
            Utilities.trackEvent(GearRankingActivity.this, AppResources.StringIds.ga_settings, 0);

            Intent intent = new Intent(getApplication(), GearRankingSettingsActivity.class);
            startActivityForResult(intent, 1);
        }

        // ギア種類をPreferenceに格納
        GearRankingUtils.setPrefLastSelectedGenre(getApplicationContext(), mSelectedGenre);
    }

    /**
     * Does nothing if the menu is already visible. The slide-down plays on the container while the
     * menu itself becomes visible at once.
     */
    public void moveDownMenu() {
        View v = findViewById(AppResources.ViewIds.genre_menu);
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }

        // Animation
        final Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.menu_slide_down);
        findViewById(AppResources.ViewIds.genre_menu_container).startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * An already hidden menu is left alone. The menu is hidden only in onAnimationEnd, so the
     * slide-up stays visible until it finishes.
     */
    public void moveUpMenu() {
        final View v = findViewById(AppResources.ViewIds.genre_menu);
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        // Animation
        Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.menu_slide_up);
        findViewById(AppResources.ViewIds.genre_menu_container).startAnimation(animation);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
        findViewById(AppResources.ViewIds.genre_menu_container).startAnimation(animation);

    }

    /**
     * A vertical drag of more than 50 pixels anywhere on screen opens or closes the genre menu.
     * Down at y=100 and up at y=180 gives 80 and opens it, while up at y=20 gives -80 and closes
     * it. The event is always passed on, so views still receive their touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (ev.getY() - mTouchY > 50) {
                moveDownMenu();
            }
            if (ev.getY() - mTouchY < -50) {
                moveUpMenu();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature must come before setContentView, and setContentView before
        // initialViews, which looks views up by id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.activity_gear_ranking);

        initialViews();

        // GAイベントID
        Utilities.trackEvent(GearRankingActivity.this, AppResources.StringIds.ga_genre_1, 0);

        onGetData();
    }

    @Override
    public Loader<ArrayList<BadgeDetail>> onCreateLoader(int id, Bundle args) {
        // Only the badge loader id gets a TaskLoader, which is given this activity as its
        // BackgroundTask; any other id gets null.
        if (id == LoaderConstants.BADGE_VIEW_LOADER) {
            TaskLoader<ArrayList<BadgeDetail>> loader = new TaskLoader<ArrayList<BadgeDetail>>(this);
            loader.setTask(this);
            return loader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<BadgeDetail>> loader, ArrayList<BadgeDetail> data) {
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<BadgeDetail>> loader) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 登録情報設定の初回設定
        if (!GearRankingUtils.getPrefAlreadySetting(this)) {
            if (SessionManager.getInstance(getApplicationContext()).getUserInfo() != null) {
                // 性別
                GearRankingUtils.setPrefSex(
                        this,
                        GearRankingUtils.convertGender(SessionManager.getInstance(this).getGender()));

                // アプリのスコアがある場合
                int averageScore = GearRankingUtils.calculateAverageScore(this);
                // A positive average score sets the score preference from the gear type and leaves
                // age untouched; otherwise age is set from the profile and the score is left as it
                // was.
                if (averageScore > 0) {
                    // 平均スコアを元に設定
                    GearRankingUtils.setPrefScore(
                            this,
                            Integer.toString(GearRankingUtils.getGearType(this, averageScore)));
                } else {
                    // 年齢
                    GearRankingUtils.setPrefAge(
                            this,
                            Integer.toString(GearRankingUtils.convertAge(SessionManager.getInstance(this).getAge())));
                }
            } else {
                // Without a signed-in user, sex, score and age all start at zero.
                GearRankingUtils.setPrefSex(this, 0);
                GearRankingUtils.setPrefScore(this, "0");
                GearRankingUtils.setPrefAge(this, "0");
            }
        }

        if (!GearRankingUtils.getPrefAlreadySplashSetting(this)) {
            // Posting to the heart button defers the popup until the view is attached, since
            // showAtLocation needs a window token. The flag set at the end keeps the tutorial from
            // showing on later starts.
            findViewById(AppResources.ViewIds.heart_button).post(new Runnable() {
                @Override
                public void run() {
                    mPopupWindow = new PopupWindow(GearRankingActivity.this);

                    // チュートリアル
                    View view = getLayoutInflater().inflate(AppResources.LayoutIds.gear_ranking_tutorial, null);
                    view.findViewById(AppResources.ViewIds.tutorial_close_button).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });

                    mPopupWindow.setContentView(view);
                    mPopupWindow.setOutsideTouchable(true);
                    mPopupWindow.setFocusable(true);

                    mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
                    mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);

                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mPopupWindow.showAtLocation((View) findViewById(AppResources.ViewIds.settings_button), Gravity.TOP, 0, 0);

                    // 処理済み
                    GearRankingUtils.setPrefAlreadySplashSetting(
                            GearRankingActivity.this,
                            true);
                }
            });
        }
    }

    public void setUpdateDate(String updateDate) {
        mUpdateDate = updateDate;
    }

    @Override
    public ArrayList<BadgeDetail> handlerTaskInBackground(String containerId) {
        return null;
    }

    /**
     * Runs through the loader off the main thread. Each failure path returns null: no user, no
     * response, an invalid or expired token (which also marks the session token invalid), a status
     * other than "1", or no badges.
     */
    @Override
    public ArrayList<BadgeDetail> handlerTaskInBackground() {
        // アカウント情報を持っていなければ、そのままreturnNull
        if (SessionManager.getInstance(this).getUserInfo() == null) {
            return null;
        }

        String userId = SessionManager.getInstance(this).getUserId();

        // Webから情報取得
        HttpResponseEntity response = BadgeWebService.getInstance()
                .getBadgesViewResult(this, userId, 1);
        if (response == null) {
            return null;
        }
        BadgeViewHandler handler = BadgeCommonHandler.getInstance()
                .getBadgeView(response);
        // トークンの有効期限切れ
        if (handler.isInvalidOrExpiredToken()) {
            SessionManager.getInstance(this).setTokenValid(false);
            return null;
        }

        // 取得に失敗した場合
        if (!"1".equals(handler.getStatusCode())) {
            return null;
        }

        // Lsit<BadgeDetail>取得
        ArrayList<BadgeDetail> badgeDetails = handler.getBadges();
        // 獲得バッチ数が0の場合
        if (badgeDetails == null || badgeDetails.size() == 0) {
            return null;
        }

        // 初回起動設定をON側に変更
        BadgeUtils.setBadgeFirstStart(this, true);
        // DBに格納
        DatabaseManager.insert(this, badgeDetails);

        return badgeDetails;
    }
}
