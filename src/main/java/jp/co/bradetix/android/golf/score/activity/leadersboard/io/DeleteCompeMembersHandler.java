package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

/** Reply of the WS call: error code and status, read as CompeRemoveHandler reads them. */
public class DeleteCompeMembersHandler extends CompeRemoveHandler {
}
