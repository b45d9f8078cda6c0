/*
 * Entry point for links opened through the app's custom URL scheme. onCreate hands the incoming
 * VIEW intent to handleScheme, which picks a target screen from the URL text and then finishes, so
 * this activity never stays on screen. The checks run in a fixed order: score import (only when
 * the device language is Japanese), competition links, the launch host, and otherwise the main
 * menu. The main menu, competition and entrance targets are started with NEW_TASK and CLEAR_TASK,
 * replacing the existing task. Several jumpTo helpers also set a flag through a utility class
 * alongside the intent they start.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.utils.DeepLinkUtils;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.TabHostUtils;
import jp.co.bradetix.android.golf.score.utils.TopTabButtonUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.PrepareImportedScoreInputActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.TopMenuWebSiteActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;

public class HandleSchemeActivity extends Activity {
    private static final String APPS_SCHEME = "smartgolfnavi";
    private static final String COMPE_SCHEME = "smartgolfnavi://score.fairway.example";
    private static final String IMPORT_SCORE_SCHEME = "smartgolfnavi://import_score/";
    public static final String NOTIFY_SCHEME = "smartgolfnavi://score.fairway.example/notification";

    private void handleScheme() {
        Intent intent = getIntent();
        // Any action other than VIEW just closes the activity without opening anything.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri url = intent.getData();
            if (url == null || url.toString() == null) {
                finish();
                return;
            }
            String full = url.toString();
            // A prefix check plus a language check. With a default locale of ja_JP, getLanguage is
            // "ja" and an import link is handled here. Under any other language the same link
            // falls through: it fails the compe check, its host is import_score rather than
            // launch, and it opens the main menu.
            if (full.startsWith(APPS_SCHEME) && Locale.getDefault().getLanguage().equals(new Locale("ja").getLanguage())) {
                if (full.startsWith(IMPORT_SCORE_SCHEME)) {
                    jumpToSelectImportedUserScoreActivity(url);
                    finish();
                    return;
                }
            }
            String str = "HandleScheme";
            Logger.e(str, "" + url.toString());
            // These use contains rather than startsWith, so they match the scheme text anywhere in
            // the URL.
            if (url.toString().contains(APPS_SCHEME)) {
                if (url.toString().contains(COMPE_SCHEME)) {
                    handleSchemeCompe(url.toString());
                    finish();
                    return;
                } else if ("launch".equals(url.getHost())) {
                    handleSchemeLaunch(url);
                    return;
                }
            }
            jumpToMainScreen();
            finish();
            return;
        }
        finish();
    }

    /**
     * Users who are not logged in go to the entrance screen in a fresh task, whatever the path.
     * Logged-in users reach the main menu only for the path /mainmenu; any other path just closes
     * this activity.
     */
    private void handleSchemeLaunch(Uri url) {
        if (new UserPreferences(this).getLoginState() != UserPreferences.LOGIN_STATE_LOGGED_IN) {
            Intent intent = new Intent(this, EntranceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        String path = url.getPath();
        String ACTION_PATH_MAINMENU = "/mainmenu";
        if (path.equals(ACTION_PATH_MAINMENU)) {
            jumpToMainScreen();
        }
        finish();
    }

    private void handleSchemeCompe(String fullUrl) {
        // A URL that CompeUtils cannot parse falls back to the main menu; the caller finishes in
        // both cases.
        CompeSchemeInfo info = CompeUtils.getInstance().parseCompeSchemeInfo(fullUrl);
        if (info == null) {
            jumpToMainScreen();
            return;
        }
        jumpToCompe(info);
    }

    private void jumpToMainScreen() {
        Intent intent = new Intent();
        intent.setClass(this, TopMenuWebSiteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Opens MainTabActivity on a tab named by the URL and marks the launch in ScoreUpUtils. A URL
     * with no tab name goes to the main menu instead.
     */
    private void jumpToScoreUp(String fullUrl) {
        String tabName = ScoreUpUtils.getTabName(fullUrl);
        if (tabName == null) {
            jumpToMainScreen();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SCORE_UP_TAB_NAME", tabName);
        ScoreUpUtils.setStartFromScoreUp(this, true);
        // addFlags keeps the CLEAR_TOP set above and adds NEW_TASK and CLEAR_TASK to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToDeepLink(String fullUrl) {
        int screenId = DeepLinkUtils.getScreen(fullUrl);
        // -1 means the URL names no screen; nothing is started then, and no flag is set.
        if (screenId == -1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DeepLinkUtils.setDeepLinkFlag(this, true);
        intent.putExtra("DEEP_LINK_SCREEN_ID", screenId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToTopScreen(String fullUrl) {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("START_FROM_TOP_SCREEN", fullUrl);
        TopTabButtonUtils.getInstance().setTopScreenButton(this, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToNotification() {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationUtil.setStartFromNotifyFlag(this, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToGearRanking() {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GearRankingUtils.setStartFromGearFlag(this, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToMainTab(int tabId) {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("START_FROM_TABHOST", tabId);
        TabHostUtils.getInstance().setTabHost(this, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void jumpToCompe(CompeSchemeInfo info) {
        Intent intent = new Intent();
        intent.setClass(this, TopMenuWebSiteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CompeUtils.getInstance().setStartFromCompeFlag(this, true);
        intent.putExtra("COMPE_SCHEME_INFOMATION", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * pro is true only for logged-in users. The code is the score query parameter;
     * Uri.getQueryParameter returns null when it is absent, and that value is passed on unchanged.
     * Unlike the other targets, no task flags are set here.
     */
    private void jumpToSelectImportedUserScoreActivity(Uri url) {
        boolean pro;
        Context context;
        if (new UserPreferences(this).getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
            pro = true;
        } else {
            pro = false;
        }
        String code = url.getQueryParameter("score");

        context = this;
        startActivity(PrepareImportedScoreInputActivity.createIntent(context, code, pro));
    }

    /**
     * Maps a path to a tab number by substring: score input gives 1, score list gives 2, score
     * analysis gives 4, and anything else gives 0. The checks run in source order and the first
     * match wins.
     */
    public int getTabId(String fullPath) {
        if (fullPath.contains("smartgolfnavi://reserve.fairway.example/Scoreinput")) {
            return 1;
        }
        if (fullPath.contains("smartgolfnavi://reserve.fairway.example/ScoreAna")) {
            return 4;
        }
        if (fullPath.contains("smartgolfnavi://reserve.fairway.example/Scorelist")) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleScheme();
    }
}
