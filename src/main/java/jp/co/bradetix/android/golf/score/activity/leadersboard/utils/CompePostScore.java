/*
 * Uploads or reconciles one locally stored competition round, picked by course id and round date,
 * with the server copy. postCompeScore loads the local type-0 score bank and asks the server for
 * its sync record; checkSyncStatus then picks one path. The path is an upload (doPostScore), a
 * download that replaces the local copy (doLoadScore), or a delete of the competition and local
 * data (doDelete). Each path returns one of the POST_* codes. The user id, compe code and owner
 * are captured in postCompeScore before any path runs, and badge details are kept after a
 * successful upload. Network calls are made synchronously, and the context must be an Activity
 * because errors are stored on its application.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.GetSyncScoreDateTimeHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.post.SyncMakeScoreBank;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

public class CompePostScore {

    private Context mContext;

    /**
     * Filled in postCompeScore from the session and sent with every download and upload request
     * made afterwards.
     */
    private String mUserId;

    /**
     * Copied from the local round in postCompeScore; doDelete passes it and mCompeOwner to
     * CompeRemoveTask.removeCompe.
     */
    private String mCompeCode;

    private String mCompeOwner;

    /**
     * Course id and round date from the constructor; with type 0 they select the single local
     * round that every method here reads or deletes.
     */
    private int mGcId;

    private long mRoundDate;

    public static final int POST_NORMAL_SUCCESS = 0;

    public static final int POST_ERROR = 1;

    public static final int POST_DELETE = 2;

    public static final int POST_SUCCESS = 3;

    /**
     * Set only when doPostScore gets status "1"; it stays null after any other outcome or before
     * postCompeScore has run.
     */
    private ArrayList<BadgeDetail> mBadgeInfos;

    public CompePostScore(Context context, int gcId, long roundDate) {
        mContext = context;
        mGcId = gcId;
        mRoundDate = roundDate;
    }

    /**
     * Compares the server's sync record with the local round. For example, server modify time 500
     * and local 400 downloads the server copy. Local 500 and server 400 uploads. Equal times
     * upload unless the round is already marked with modify_flag 3.
     */
    private int checkSyncStatus(HttpResponseEntity httpRespon, AstractScoreBank scoreBankInfo) {
        GetSyncScoreDateTimeHandler getSyncHandler = SyncScoreModel.getInstance().getSyncScoreDateTimeHandler(httpRespon);

        // On an API error the status is kept on the application for the screen to show; an invalid
        // or expired token also logs the session out and clears the stored token.
        if (getSyncHandler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) ((Activity) mContext).getApplication()).setError(getSyncHandler.getmGDOApiStatus());
            if (getSyncHandler.isInvalidOrExpiredToken()) {
                SessionManager.getInstance(mContext).setLoggedIn(false);
                GolfCourseDetailUtils.resetToken(mContext);
            }
            return POST_ERROR;
        } else {
            // The server has no record. A local modify_datetime above 0 means the round was synced
            // before, so the local round and its competition are removed. A value of 0 means it
            // was never sent, so it is uploaded.
            if (getSyncHandler.getTotal() == 0) {// not register in server
                if (scoreBankInfo.modify_datetime > 0)// delete
                    return doDelete();
                return doPostScore(scoreBankInfo);
            } else {
                if (getSyncHandler.getModifyDateTime() > scoreBankInfo.modify_datetime) {// server copy is newer
                    return doLoadScore(scoreBankInfo);
                } else if (getSyncHandler.getModifyDateTime() == scoreBankInfo.modify_datetime) {
                    // Flag 3 is written by doPostScore after a successful upload, so equal times
                    // plus flag 3 mean nothing has changed since the last upload.
                    if (scoreBankInfo.modify_flag != 3)
                        return doPostScore(scoreBankInfo);
                    else
                        return POST_SUCCESS;
                } else
                    return doPostScore(scoreBankInfo);
            }
        }
    }

    /**
     * Removes the competition on the server first and touches local data only if that succeeds.
     * removeCompe returns true when the compe code or owner is null, so local deletion still runs
     * then.
     */
    private int doDelete() {
        if (!CompeRemoveTask.removeCompe(mContext, mCompeCode, mCompeOwner))
            return POST_ERROR;
        ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 0);
        // The stored analysis for the same course and date is dropped with the score bank so no
        // summary outlives its round.
        ScoreBankAnalysis scoreBankAnalysisInfo = ScoreCommonModel.getScoreBankAnalysis(mContext, mGcId, mRoundDate);
        if (scoreBankAnalysisInfo != null)
            DatabaseManager.delete(mContext, scoreBankAnalysisInfo);
        return POST_DELETE;
    }

    private int doLoadScore(AstractScoreBank scoreBankInfo) {
        // A failure to fetch the course detail stops the download before any request for the
        // score.
        if (SyncScoreModel.getInstance().getDetailGolfCourse(mContext, mGcId, scoreBankInfo.idx)) {
            // A synced round is looked up by its create_datetime, passed twice, with flag 1, and a
            // never-synced one by round_date with flag 0, as in postCompeScore.
            long syncRoundDate = scoreBankInfo.modify_datetime > 0 ? scoreBankInfo.create_datetime : scoreBankInfo.round_date;
            int competitionFlag = scoreBankInfo.modify_datetime > 0 ? 1 : 0;
            HttpResponseEntity httpRespon = SyncWebService.getInstance().getScoreBankXmlResult(mContext, scoreBankInfo.gc_id, scoreBankInfo.idx, syncRoundDate, mUserId,
                    syncRoundDate, competitionFlag);
            if (httpRespon != null) {
                SyncScoreDownHandler scoreBankDownloadHandler = SyncScoreModel.getInstance().getScoreBankDownHandler(httpRespon);
                if (scoreBankDownloadHandler.getmGDOApiStatus().hasApiError()) {
                    ((MyApplication) ((Activity) mContext).getApplication()).setError(scoreBankDownloadHandler.getmGDOApiStatus());
                    if (scoreBankDownloadHandler.isInvalidOrExpiredToken()) {
                        SessionManager.getInstance(mContext).setLoggedIn(false);
                        GolfCourseDetailUtils.resetToken(mContext);
                    }
                    return POST_ERROR;
                }
                // The local round and its analysis are deleted before updateScoreBank writes the
                // server version, so only the downloaded data remains for this course and date.
                ScoreBankTempModel.deleteScoreBankByType(mContext, mGcId, mRoundDate, 0);
                ScoreBankAnalysis scoreBankAnalysisInfo = ScoreCommonModel.getScoreBankAnalysis(mContext, mGcId, mRoundDate);
                if (scoreBankAnalysisInfo != null)
                    DatabaseManager.delete(mContext, scoreBankAnalysisInfo);

                SyncScoreModel.getInstance().updateScoreBank(mContext, scoreBankDownloadHandler, scoreBankInfo.idx, 0, scoreBankInfo.golf_house_id, scoreBankInfo.golf_house_name,
                        scoreBankInfo.golf_house_name_sub);

                return POST_SUCCESS;

            } else {
                Utilities.isNetworkAvailable(mContext);
                return POST_ERROR;
            }
        } else {
            return POST_ERROR;
        }
    }

    /**
     * Builds the upload body from the local round and the current ScoreBankExt, posts it and maps
     * the reply to a POST_* code. A null response or an IOException gives POST_ERROR.
     */
    private int doPostScore(AstractScoreBank scoreBankInfo) {
        try {
            ScoreBankExt scoreBankExt = Utilities.getInstance().getScoreBankExt();
            String bodyContent = SyncMakeScoreBank.getInstance().makeBody(mContext, scoreBankInfo.gc_id, scoreBankInfo.round_date, mUserId, scoreBankExt);
            HttpResponseEntity httpResponse = SyncWebService.getInstance().getPostScoreBankResult(mContext, bodyContent);

            if (httpResponse == null)
                return POST_ERROR;

            PostScoreHandler postSyncScoreHandler = SyncScoreModel.getInstance().getPostScoreHandler(httpResponse);
            if (postSyncScoreHandler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).setError(postSyncScoreHandler.getmGDOApiStatus());
                if (postSyncScoreHandler.isInvalidOrExpiredToken()) {
                    SessionManager.getInstance(mContext).setLoggedIn(false);
                    GolfCourseDetailUtils.resetToken(mContext);
                }
                return POST_ERROR;
            } else {
                // Only status "1" counts as success. A null status, "103", "104" or any other
                // value returns POST_ERROR without changing the local round.
                if (postSyncScoreHandler.getStatusCode() == null)
                    return POST_ERROR;
                else if ("103".equals(postSyncScoreHandler.getStatusCode()) || "104".equals(postSyncScoreHandler.getStatusCode()))
                    return POST_ERROR;
                else if ("1".equals(postSyncScoreHandler.getStatusCode())) {
                    // Marks the round as synced and copies the server's modify and create times.
                    // On the next check the times are equal and the flag is 3, so checkSyncStatus
                    // returns POST_SUCCESS without uploading again.
                    scoreBankInfo.modify_flag = 3;
                    scoreBankInfo.round_date_sync = scoreBankInfo.round_date;
                    scoreBankInfo.modify_datetime = postSyncScoreHandler.getModifyDateTime();
                    scoreBankInfo.create_datetime = postSyncScoreHandler.getCreateDateTime();
                    DatabaseManager.update(mContext, scoreBankInfo);
                    mBadgeInfos = postSyncScoreHandler.getBadgeList();
                    return POST_SUCCESS;
                } else
                    return POST_ERROR;
            }
        } catch (IOException e) {
            return POST_ERROR;
        }
    }

    /**
     * Entry point; returns POST_ERROR, POST_DELETE or POST_SUCCESS and must run before
     * getBadgeInfos gives anything.
     */
    public int postCompeScore() {

        SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getCampaignUrl());
        AstractScoreBank scoreBankInfo = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, 0);

        // A guest without an access token gets POST_SUCCESS without any score request being sent,
        // and the user and compe fields stay unset.
        if (scoreBankInfo == null)
            return POST_ERROR;
        else if (CompeGuestSession.getInstance(mContext).getGuestId() != null && SessionManager.getInstance(mContext).getAccessToken() == null) {
            return POST_SUCCESS;
        }

        mUserId = SessionManager.getInstance(mContext).getUserId();
        mCompeCode = scoreBankInfo.compe_code;
        mCompeOwner = scoreBankInfo.compe_owner;
        long syncRoundDate = scoreBankInfo.round_date;
        int competitionFlag = 0;
        // The same date and flag choice that doLoadScore repeats.
        if (scoreBankInfo.modify_datetime > 0) {
            syncRoundDate = scoreBankInfo.create_datetime;
            competitionFlag = 1;
        }
        HttpResponseEntity httpRespon = SyncWebService.getInstance().getScoreBankXmlResult(mContext, scoreBankInfo.gc_id, scoreBankInfo.idx, syncRoundDate, mUserId, syncRoundDate,
                competitionFlag);

        if (httpRespon == null)
            return POST_ERROR;

        return checkSyncStatus(httpRespon, scoreBankInfo);
    }

    /**
     * Null unless the last doPostScore got status "1".
     */
    public ArrayList<BadgeDetail> getBadgeInfos() {
        return mBadgeInfos;
    }

}
