/*
 * Builds a fresh table on each construction that maps an API error code to an HTTP status and the
 * string resource id of the message shown for it. GDOApiStatus creates a new instance for each
 * lookup, so any change it makes to an entry never reaches later lookups. HTTP statuses are
 * shared: 401 appears under ten codes, and 400 and 500 under two each. The lookups by HTTP status
 * treat this sharing as ambiguous.
 */
package jp.co.bradetix.android.golf.score.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GDOApiErrorList {
    public List<GDOApiStatus> gdoApiErrors;

    public GDOApiErrorList() {

        gdoApiErrors = new ArrayList<GDOApiStatus>();
        // This is the success entry; -1 in place of a message id marks that it has no message
        // resource.
        gdoApiErrors.add(new GDOApiStatus("0", 200,-1));
        gdoApiErrors.add(new GDOApiStatus("1", 400, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("2", 401, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("3", 401, AppResources.StringIds.errorSession));
        gdoApiErrors.add(new GDOApiStatus("4", 501, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("5", 401, AppResources.StringIds.errorAuthentication));
        gdoApiErrors.add(new GDOApiStatus("6", 401, AppResources.StringIds.errorAuthentication));
        gdoApiErrors.add(new GDOApiStatus("7", 401, AppResources.StringIds.errorExpired));
        gdoApiErrors.add(new GDOApiStatus("8", 504, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("9", 500, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("10", 401, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("11", 401, AppResources.StringIds.errorAuthentication));
        gdoApiErrors.add(new GDOApiStatus("12", 401, AppResources.StringIds.errorAuthentication));
        gdoApiErrors.add(new GDOApiStatus("13", 401, AppResources.StringIds.errorSession));
        gdoApiErrors.add(new GDOApiStatus("14", 401, AppResources.StringIds.errorAuthentication));
        gdoApiErrors.add(new GDOApiStatus("15", 400, AppResources.StringIds.errorGeneral));
        gdoApiErrors.add(new GDOApiStatus("-1", 500, AppResources.StringIds.errorGeneral));
        // Catch-all entry with code "-" and HTTP status -1. The GDOApiStatus lookups fall back to
        // it, and they return non-null only because it is in the list.
        gdoApiErrors.add(new GDOApiStatus("-", -1, AppResources.StringIds.errorGeneral));
    }
}
