/*
 * Immutable row for one golf club in the search result list. Null names become empty strings, so
 * neither the list nor the confirmation text receives null.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;

/**
 * ゴルフ場検索結果リストの表示項目・格納するデータ
 */
public class GolfClubItem {
    public final int id;
    public final String name;
    public final String courseName;
    public final CourseGrade grade;

    public GolfClubItem(final int id, final String name, final String courseName
        , CourseGrade grade) {
        this.id = id;
        this.name = orEmpty(name);
        this.courseName = orEmpty(courseName);
        // grade is stored as given, with no null check.
        this.grade = grade;
    }

    private String orEmpty(final String s) {
        return s == null ? "" : s;
    }
}
