/*
 * Turns each compe-related HTTP response into a freshly built SAX handler whose parsed fields and
 * API status the caller then reads. Every get...Handler method follows the same three steps.
 * First, it asks GDOApiStatus.findByResponse for a status, and if that status reports an API error
 * it attaches it and returns the handler unparsed. Otherwise it feeds the response body to the
 * inherited parser. Finally, if the handler still has no status, it attaches
 * GDOApiStatus.getOtherError built from the HTTP status code. Callers reach one shared instance
 * through getInstance, while each call creates its own handler, so parsed data is never carried
 * from one call to the next.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;

public class CompeHandlerModel extends SyncScoreModel {

    /**
     * Lazily created shared instance; the methods here store nothing in it, since each one builds
     * and returns a new handler.
     */
    private static CompeHandlerModel sInstance;

    public static CompeHandlerModel getInstance() {
        // Created on the first call; later calls return the same object.
        if (sInstance == null) {
            sInstance = new CompeHandlerModel();
        }
        return sInstance;
    }

    public CompeAlertHandler getCompeAlertHandler(HttpResponseEntity pResponse) {
        CompeAlertHandler lCompeAlertHandler = new CompeAlertHandler();
        // The early-return path skips parsing entirely, so every field the handler would fill in
        // startDocument or endElement keeps its default; callers must check the status before
        // reading results.
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeAlertHandler.setmGDOApiStatus(lApiStatus);
            return lCompeAlertHandler;
        }

        // Parsing runs only when no API error was found up front; any status the handler records
        // during parsing is kept as is.
        parser(pResponse.getResult(), lCompeAlertHandler);
        // Fallback for a status still missing after parsing: for example a 500 response that left
        // no status gets getOtherError(500).
        if (lCompeAlertHandler.getmGDOApiStatus() == null) {
            lCompeAlertHandler.setmGDOApiStatus(GDOApiStatus
                    .getOtherError(pResponse.getStatusCode()));
        }
        return lCompeAlertHandler;
    }

    /**
     * Same steps as getCompeAlertHandler, returning a CompeCreateHandler.
     */
    public CompeCreateHandler getCompeCreatelHandler(HttpResponseEntity pResponse) {
        CompeCreateHandler lCompeCreateHandler = new CompeCreateHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeCreateHandler.setmGDOApiStatus(lApiStatus);
            return lCompeCreateHandler;
        }

        parser(pResponse.getResult(), lCompeCreateHandler);
        if (lCompeCreateHandler.getmGDOApiStatus() == null) {
            lCompeCreateHandler
                    .setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse.getStatusCode()));
        }
        return lCompeCreateHandler;
    }

    /**
     * Same steps as getCompeAlertHandler, returning a CompeDetailHandler.
     */
    public CompeDetailHandler getCompeDetailHandler(HttpResponseEntity pResponse) {
        CompeDetailHandler lCompeDetailHandler = new CompeDetailHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeDetailHandler.setmGDOApiStatus(lApiStatus);
            return lCompeDetailHandler;
        }

        parser(pResponse.getResult(), lCompeDetailHandler);
        if (lCompeDetailHandler.getmGDOApiStatus() == null) {
            lCompeDetailHandler.setmGDOApiStatus(GDOApiStatus
                    .getOtherError(pResponse.getStatusCode()));
        }
        return lCompeDetailHandler;
    }

    /**
     * On the early-return path getStatusCode and getUserIds of the returned handler stay null,
     * because endElement never ran.
     */
    public CompeJoinMultiHandler getCompeJoinMultiHandler(HttpResponseEntity pResponse) {
        CompeJoinMultiHandler lCompeJoinMulti = new CompeJoinMultiHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeJoinMulti.setmGDOApiStatus(lApiStatus);
            return lCompeJoinMulti;
        }

        parser(pResponse.getResult(), lCompeJoinMulti);
        if (lCompeJoinMulti.getmGDOApiStatus() == null) {
            lCompeJoinMulti.setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse.getStatusCode()));
        }
        return lCompeJoinMulti;
    }

    /**
     * On the early-return path the handler's startDocument never ran, so getCompeInfoList returns
     * null rather than an empty list and getTotalCompe returns 0; after a normal parse the list
     * belongs to this response only.
     */
    public CompeListHandler getCompeListHandler(HttpResponseEntity pResponse) {
        CompeListHandler lCompeListHandler = new CompeListHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeListHandler.setmGDOApiStatus(lApiStatus);
            return lCompeListHandler;
        }

        parser(pResponse.getResult(), lCompeListHandler);
        if (lCompeListHandler.getmGDOApiStatus() == null) {
            lCompeListHandler
                    .setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse.getStatusCode()));
        }
        return lCompeListHandler;
    }

    /**
     * As with the list handler, an early return leaves getCompeMembers null and the status code
     * unset.
     */
    public CompeMembersHandler getCompeMembersHandler(HttpResponseEntity pResponse) {
        CompeMembersHandler lCompeMembersHandler = new CompeMembersHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeMembersHandler.setmGDOApiStatus(lApiStatus);
            return lCompeMembersHandler;
        }

        parser(pResponse.getResult(), lCompeMembersHandler);
        if (lCompeMembersHandler.getmGDOApiStatus() == null) {
            lCompeMembersHandler
                    .setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse.getStatusCode()));
        }
        return lCompeMembersHandler;
    }

    /**
     * CompeRemoveHandler.hasError reads getmGDOApiStatus() directly; this method attaches a status
     * on the early-return path, and also after parsing when none was recorded.
     */
    public CompeRemoveHandler getCompeRemoveHandler(HttpResponseEntity pResponse) {
        CompeRemoveHandler lCompeRemoveHandler = new CompeRemoveHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeRemoveHandler.setmGDOApiStatus(lApiStatus);
            return lCompeRemoveHandler;
        }

        parser(pResponse.getResult(), lCompeRemoveHandler);
        if (lCompeRemoveHandler.getmGDOApiStatus() == null) {
            lCompeRemoveHandler.setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse
                    .getStatusCode()));
        }
        return lCompeRemoveHandler;
    }

    /**
     * Same steps as getCompeAlertHandler, returning a CompeSyncAccountHandler.
     */
    public CompeSyncAccountHandler getCompeSyncAccountHandler(HttpResponseEntity pResponse) {
        CompeSyncAccountHandler lCompeSyncAccountHandler = new CompeSyncAccountHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lCompeSyncAccountHandler.setmGDOApiStatus(lApiStatus);
            return lCompeSyncAccountHandler;
        }

        parser(pResponse.getResult(), lCompeSyncAccountHandler);
        if (lCompeSyncAccountHandler.getmGDOApiStatus() == null) {
            lCompeSyncAccountHandler.setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse
                    .getStatusCode()));
        }
        return lCompeSyncAccountHandler;
    }

    /**
     * Same steps as getCompeAlertHandler, returning a DeleteCompeMembersHandler.
     */
    public DeleteCompeMembersHandler getDeleteCompeMembersHandler(HttpResponseEntity pResponse) {
        DeleteCompeMembersHandler lDeleteCompeMembersHandler = new DeleteCompeMembersHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lDeleteCompeMembersHandler.setmGDOApiStatus(lApiStatus);
            return lDeleteCompeMembersHandler;
        }

        parser(pResponse.getResult(), lDeleteCompeMembersHandler);
        if (lDeleteCompeMembersHandler.getmGDOApiStatus() == null) {
            lDeleteCompeMembersHandler.setmGDOApiStatus(GDOApiStatus.getOtherError(pResponse
                    .getStatusCode()));
        }
        return lDeleteCompeMembersHandler;
    }

    /**
     * Same steps as getCompeAlertHandler, returning a LeaderBoardTableHandler.
     */
    public LeaderBoardTableHandler getLeaderBoardTableHandler(HttpResponseEntity pResponse) {
        LeaderBoardTableHandler lLeaderBoardTableHandler = new LeaderBoardTableHandler();
        GDOApiStatus lApiStatus = GDOApiStatus.findByResponse(pResponse);
        if (lApiStatus != null && lApiStatus.hasApiError()) {
            lLeaderBoardTableHandler.setmGDOApiStatus(lApiStatus);
            return lLeaderBoardTableHandler;
        }

        parser(pResponse.getResult(), lLeaderBoardTableHandler);
        if (lLeaderBoardTableHandler.getmGDOApiStatus() == null) {
            lLeaderBoardTableHandler.setmGDOApiStatus(GDOApiStatus
                    .getOtherError(pResponse.getStatusCode()));
        }
        return lLeaderBoardTableHandler;
    }
}
