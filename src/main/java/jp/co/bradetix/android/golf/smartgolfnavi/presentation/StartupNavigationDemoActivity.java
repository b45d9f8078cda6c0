/*
 * Sets up a demo navigation session without the network. It parses a course from the asset
 * data.xml and opens it in the application's AppState under a placeholder club. It then fills the
 * pin, advice, navigation and group state before starting _NavigationActivity. The activity
 * finishes in every case, so a load failure just closes it without navigating.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.manager.xml.CourseXmlParser;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupMember;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation._NavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

import app.image.AssetImageLoader;
import app.image.ImageLoader;
import cache.Cell;
import geo.style.Layer;
import geo.style.Symbol;

public class StartupNavigationDemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If loading throws, the navigation screen is not started. Only the stack trace is
        // printed.
        try {
            loadDemoData();
            Intent intent = new Intent(this, _NavigationActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whether or not loading succeeded, so this activity never stays on screen.
        finish();
    }

    void loadDemoData() throws Exception {
        ImageLoader loader = new AssetImageLoader(this);
        ContentsXml contents;
        // The asset stream is closed by try-with-resources once parsing ends, even if the parser
        // throws.
        try (InputStream in = loader.openStream("data.xml")) {
            contents = new CourseXmlParser().parse(in);
        }

        // A placeholder club with id 0 and empty names, graded as a client course.
        GolfClubItem item = new GolfClubItem(0, "", "", CourseGrade.GRADE_CLIENT_COURSE);
        AppState appState = ((MyApplication) getApplication()).getAppState();
        appState.open(item, contents, loader, null);

        _Log.info("load pin");
        List<Cell> cells = new ArrayList<>();
        // 36 empty pin entries fill the whole pin store.
        for (int i = 0; i < 36; i++) {
            cells.add(Cell.EMPTY);
        }
        appState.getPinStore().setAllEntries(cells);

        _Log.info("load advice");
        // Advice index follows layer order: one list of symbol origin values (the advice messages) per layer, starting at
        // 0.
        int i = 0;

        for (Layer layer : contents.layers) {
            ArrayList<String> adviceList = new ArrayList<>();
            for (Symbol symbol : layer.holes) {
                adviceList.add(symbol.advice.message);
            }
            appState.getAdvices().setItems(i++, adviceList);
        }
        // Navigation state is marked finished after the advice lists are loaded.
        appState.getNaviState().markFinished();

        _Log.info("load player");
        List<GroupMember> players = new ArrayList<>();
        // Four members are numbered 1 to 4, and each userId is that number as text. For example,
        // the first is memberNo 1, userId "1", name "プレイヤー1".
        for (int j = 0; j < 4; j++) {
            GroupMember member = new GroupMember();
            member.memberNo = j + 1;
            member.userId = "" + member.memberNo;
            member.name = "プレイヤー" + member.memberNo;
            players.add(member);
        }
        appState.getGroupState().setMembers(true, players);
    }
}
