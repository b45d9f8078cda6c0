/*
 * Seeds and reads a database table of golf clubs built from string-array resources, and changes
 * each club's status. createClubItemTable has to run before the readers can return anything. It
 * inserts one row per club name, but only when the table has no row at all. The list readers sort
 * by id in descending order. getClubItemList keeps only rows whose status is 1, and
 * getListCheckSettingClub returns every row's status in the getClubItemListAll order, so their
 * positions line up. The position and name helpers search a list already loaded in memory and do
 * not query the database.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ClubItemModel {

    /**
     * These bounds split the clubNames indices into five type bands: 0–14, 15–23, 24–35, 36–39,
     * and 40 and up.
     */
    private static final int W_TYPE_INDEX = 15;
    private static final int U_TYPE_INDEX = 24;
    private static final int I_TYPE_INDEX = 36;
    private static final int PW_TYPE_INDEX = 40;

    protected ClubItemModel() {
    }

    public static void createClubItemTable(Context context) {
        if (context == null) {
            return;
        }

        // A null result from a selection with no where clause is taken to mean the table is empty.
        // Rows are seeded only then, so existing rows and their edited statuses are not
        // overwritten.
        ClubItem clubItem = (ClubItem) DatabaseManager.getSelectionItem(context, ClubItem.class, null, null, null);
        if (clubItem == null) {

            ArrayList<ClubItem> listClubItems = new ArrayList<>();
            String[] clubNames = context.getResources().getStringArray(AppResources.ArrayIds.clubNames);
            String[] clubStatuses = context.getResources().getStringArray(AppResources.ArrayIds.clubStatuses);
            String[] clubTypes = context.getResources().getStringArray(AppResources.ArrayIds.clubTypes);
            String item;
            // clubStatuses needs at least as many entries as clubNames, and clubTypes needs every
            // index used below. For example, i = 20 falls in 15..23, so that club gets
            // clubTypes[1] and cb_id 21.
            for (int i = 0; i < clubNames.length; i++) {

                if (i < W_TYPE_INDEX) {
                    item = clubTypes[0];
                } else if (i >= W_TYPE_INDEX && i < U_TYPE_INDEX) {
                    item = clubTypes[1];
                } else if (i >= U_TYPE_INDEX && i < I_TYPE_INDEX) {
                    item = clubTypes[2];
                } else if (i >= I_TYPE_INDEX && i < PW_TYPE_INDEX) {
                    item = clubTypes[Constant.NUMBER.THREE.ordinal()];
                } else {
                    item = clubTypes[Constant.NUMBER.FOUR.ordinal()];
                }

                ClubItem clubItems = new ClubItem();
                // cb_id is 1-based, so it is always the array position plus one.
                clubItems.cb_id = i + 1;
                clubItems.cb_name = clubNames[i];
                clubItems.cb_type = item;
                clubItems.status = Utilities.getInstance().tryParseInt(clubStatuses[i]);

                listClubItems.add(clubItems);
            }
            // All seeded rows go to the database in a single insert call after the loop.
            DatabaseManager.insert(context, listClubItems);
        }
    }

    private static ClubItem getClubItem(Context context, String clubName) {
        String whereClause = "cb_name=?";
        String[] whereArgs = new String[]{clubName};
        return (ClubItem) DatabaseManager.getSelectionItem(context, ClubItem.class, whereClause, whereArgs, null);
    }

    /**
     * Returns an empty list, not null, when context is null; getClubItemListAll returns null in
     * that case.
     */
    public static ArrayList<ClubItem> getClubItemList(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        String whereClause = "status=?";
        String[] whereArgs = new String[]{"1"};
        String sortOrder = "id DESC";
        return (ArrayList<ClubItem>) DatabaseManager.getSelectionList(context, ClubItem.class, whereClause, whereArgs, sortOrder);
    }

    public static ArrayList<ClubItem> getClubItemListAll(Context context) {
        if (context == null) {
            return null;
        }
        String sortOrder = "id DESC";
        return (ArrayList<ClubItem>) DatabaseManager.getSelectionList(context, ClubItem.class, null, null, sortOrder);
    }

    /**
     * Returns the index of the first entry whose cb_id matches. Returns -1 when cbId is zero or
     * negative, the list is null, or nothing matches.
     */
    public static int getClubItemPosition(ArrayList<ClubItem> listClubItem, int cbId) {
        if (cbId > 0 && listClubItem != null) {
            for (int i = 0; i < listClubItem.size(); i++) {
                if (listClubItem.get(i).cb_id == cbId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for id 0 or when no entry matches. Unlike getClubItemPosition, this method
     * needs a non-null list.
     */
    public static String getClubItemNameWithId(ArrayList<ClubItem> arrayListClubItem, int clubItemId) {
        String clubName = null;

        if (clubItemId == 0) {
            return clubName;
        }

        for (int i = 0; i < arrayListClubItem.size(); i++) {
            ClubItem clubItem = arrayListClubItem.get(i);
            if (clubItem.cb_id == clubItemId) {
                return arrayListClubItem.get(i).cb_name;
            }
        }

        return clubName;
    }

    public static void updateStatusSettingClub(Context context, String nameClub, int checked) {

        if (context == null) {
            return;
        }

        // The row is matched by cb_name. If no row has that name, nothing is written.
        ClubItem clubItem = getClubItem(context, nameClub);
        if (clubItem != null) {
            clubItem.status = checked;
            DatabaseManager.update(context, clubItem);
        }
    }


    /**
     * Returns null, not an empty list, when context is null or the table has no rows. Otherwise it
     * returns one status per row, in getClubItemListAll order.
     */
    public static ArrayList<Integer> getListCheckSettingClub(Context context) {
        if (context == null) {
            return null;
        }

        ArrayList<ClubItem> arrayListClubItem = getClubItemListAll(context);
        ArrayList<Integer> arrayListStatus = null;

        if (arrayListClubItem != null && arrayListClubItem.size() != 0) {
            arrayListStatus = new ArrayList<>();
            for (int i = 0; i < arrayListClubItem.size(); i++) {
                arrayListStatus.add(arrayListClubItem.get(i).status);
            }
        }

        return arrayListStatus;

    }

}
