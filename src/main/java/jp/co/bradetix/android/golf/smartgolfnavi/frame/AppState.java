/*
 * Contract for app-wide session state, which MyApplication fills with a NaviSession in onCreate.
 * open takes the selected GolfClubItem together with a ContentsXml, an ImageLoader and a
 * CourseList. The other members expose the course grade, grade flags, text and page caches, data
 * provider, navigation progress and group score controller, plus ready, started, enabled and
 * grade-allowed checks.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import app.image.ImageLoader;
import cache.PageCache;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupScoreController;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;

public interface AppState {

    void reset();

    boolean isReady();

    CourseGrade getGrade();

    void open(GolfClubItem item, ContentsXml manager, ImageLoader settings, CourseList courseList);

    void clear();

    String getName();

    CourseList getCourseList();

    void setName(String name);

    ContentsXml getXmlManager();

    ImageLoader getSettings();

    /**
     * Answers the maintenance, API-error and offline flags through GradeFlagsSource.
     */
    GradeFlagsSource getMode();

    void setPlayMode(PlayMode mode);

    boolean isStarted();

    boolean isEnabled();

    boolean isGradeAllowed();

    TextCache getAdvices();

    NaviDataProvider getDataProvider();

    PageCache getPinStore();

    NaviState getNaviState();

    GroupScoreController getGroupState();

    void setFlag(boolean b);

    int getFilterType();
}
