/*
 * Base screen behaviour for subclasses: onCreate drops the title bar, tints the status bar and
 * keeps the soft keyboard hidden, and initHeader fills in the shared header. onResume and onPause
 * keep one static foreground flag current, and the two close result codes make each caller finish
 * in turn.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * 全Activityの基底となるActivityクラス
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Static, so every instance shares one flag, which holds whatever the last onResume or onPause
     * of any instance set.
     */
    private static boolean sIsForeGround;

    /**
     * ヘッダー表示を処理する。
     * @param title タイトル
     * @param leftButton 左アイコン(戻る)の有効性
     * @param rightButton 右アイコンの有効性
     * @return 初期化されたヘッダービュー
     */
    public HeaderView initHeader(String title, boolean leftButton, boolean rightButton) {
        // findViewById returns null if the current layout has no headerView, so call this after
        // setContentView with a layout that includes it.
        HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.headerView);
        headerView.setTextHeader(title);
        headerView.setVisibleButton(leftButton, rightButton);

        // The left icon is set either way, using the disabled drawable when the back button is
        // off.
        if (leftButton) {
            // 左ボタン有効
            headerView.setLeftBackGround(AppResources.DrawableIds.leftBackIcon);
        } else {
            // 左ボタン無効
            headerView.setLeftBackGround(AppResources.DrawableIds.leftBackDisabledIcon);
        }

        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // startActivityForResultを使って蓄積されてきたActivityをfinishまで実行
        if (resultCode == Constant.RESULT_CODE_CLOSED_ALL ||
                resultCode == Constant.RESULT_CODE_CLOSED_AT_INPUT_2) {
            // Passing the same code on unwinds the chain: if C, started by B, which was started by
            // A, returns a close code, B finishes with it and then A does too.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        try {
            // An IllegalStateException thrown here is swallowed, so the activity keeps running.
            super.onAttachedToWindow();
        } catch (IllegalStateException e) {
            // 例外発生時は何もしない
        }
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);

        // This must come before any setContentView, so subclasses should set their content after
        // calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Utilities.getInstance().setStatusBarColor (this);

        // アプリ起動時のソフトキーボード自動表示を抑制する。
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();

        setForeGround(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setForeGround(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts an entry in the bundle before the superclass saves its state, so outState is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * アクティビティがフォアグランドかどうか
     * @return true:フォアグランド
     */
    public static boolean getIsForeGround() {
        return sIsForeGround;
    }

    /**
     * アクティビティのフォアグランド状態を設定
     * @param isForeGround アクティビティのフォアグランド状態
     */
    public static void setForeGround(boolean isForeGround) {
        sIsForeGround = isForeGround;
    }
}
