/*
 * Describes one API outcome as an error code, an HTTP status and a message resource id. It
 * resolves that outcome from a code, an HTTP status or a whole response, using the table in
 * GDOApiErrorList. When nothing matches, the lookups fall back to the "-" entry. Some of them
 * overwrite that entry's httpStatusCode with the status being resolved. Because each lookup builds
 * a new table, the overwrite stays on the returned object only.
 */
package jp.co.bradetix.android.golf.score.model;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;

public class GDOApiStatus {
    public static final String SUCCESS_CODE = "0";
    public static final String INVALID_TOKEN_CODE = "6";
    public static final String OTHER_ERROR_CODE = "-";


    public String errorCode;
    public int httpStatusCode;
    public int errorMessageId;

    public GDOApiStatus(String errorCode, int statusCode, int msgId) {
        this.errorCode = errorCode;
        this.httpStatusCode = statusCode;
        this.errorMessageId = msgId;
    }

    /**
     * Returns the first entry whose code equals errorCode; otherwise it returns the "-" entry. A
     * null errorCode also gets the "-" entry.
     */
    public static GDOApiStatus findByErrorCode(String errorCode) {
        GDOApiStatus otherError = null;
        GDOApiErrorList errors = new GDOApiErrorList();
        for (GDOApiStatus apiError : errors.gdoApiErrors) {
            if (apiError.errorCode.equals(errorCode)) {
                return apiError;
            }
            if(apiError.errorCode.equals(OTHER_ERROR_CODE)){
                otherError = apiError;
            }
        }
        return otherError;
    }

    public boolean hasApiError(){
        // Counts as an error only when the HTTP status is not 200 and the code is not "0".
        return httpStatusCode != 200 && ! SUCCESS_CODE.equals(errorCode);
    }

    public boolean hasOtherError(){
        return OTHER_ERROR_CODE.equals(errorCode);
    }

    /**
     * Returns the only entry with this HTTP status, null if two or more entries share it, or the
     * "-" entry if none has it. For example, 501 gives code "4", 401 returns null at the second
     * 401 entry, and 418 gives "-" carrying 418.
     */
    private static GDOApiStatus findByHttpStatusCode(int httpStatusCode) {
        GDOApiStatus result = null;
        GDOApiStatus otherError = null;
        GDOApiErrorList errors = new GDOApiErrorList();
        for (GDOApiStatus apiError : errors.gdoApiErrors) {
            if (apiError.httpStatusCode == httpStatusCode) {
                // More than one entry shares this HTTP status, so it is ambiguous
                if (result != null) {
                    return null;
                }
                result = apiError;
            }
            if(apiError.hasOtherError()){
                otherError = apiError;
                otherError.httpStatusCode = httpStatusCode;
            }
        }
        return result!=null?result:otherError;
    }

    /**
     * When the status is ambiguous, a null body yields the "-" entry carrying the status code, and
     * a non-null body yields null.
     */
    public static GDOApiStatus findByResponse(HttpResponseEntity ret) {
        GDOApiStatus status = findByHttpStatusCode(ret.getStatusCode());
        if(status != null){
            return status;
        }
        if(ret.getResult() == null){
            return getOtherError(ret.getStatusCode());
        }
        return status;
    }

    public static GDOApiStatus getOtherError(int httpStatusCode) {
        GDOApiStatus status = findByErrorCode(GDOApiStatus.OTHER_ERROR_CODE);
        status.httpStatusCode = httpStatusCode;
        return status;
    }
}
