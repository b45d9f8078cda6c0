/*
 * Keeps the state of one navigation session: pin positions, advice text, group selection,
 * navigation progress, the selected club item, the feature flags derived from its grade, and the
 * course data built from the contents XML and course list. The constructor fills in placeholder
 * filter, flags and mode, so getters such as getGrade work before any course is chosen. open()
 * replaces all of this for a new club item, clears the caches, and seeds pin pages from hole data
 * unless the realtime flag is set. reset() reads dataProvider, which only open() assigns, so
 * open() must run first.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cache.Cell;
import cache.PageCache;
import app.image.ImageLoader;
import jp.co.bradetix.android.golf.manager.score.HoleShots;
import jp.co.bradetix.android.golf.manager.score.RoundScore;
import jp.co.bradetix.android.golf.manager.score.ScoreManager;
import jp.co.bradetix.android.golf.manager.score.Shot;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ProviderConverter;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupScoreController;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.GolfClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;

/**
 * 次のデータを保持する。
 * <dl>
 * <dt>ピン位置</dt>        <dd>{@link PageCache}に保存</dd>
 * <dt>アドバイス</dt>      <dd>{@link TextCache}に保存</dd>
 * <dt>グループ選択情報</dt><dd>{@link GroupScoreController}に保存</dd>
 * <dt>設定情報</dt>        <dd>{@link ImageLoader}に保存</dd>
 * <dt>コースマスタ情報</dt><dd>{@link ContentsXml}に保存</dd>
 * <dt>コース情報</dt>      <dd>{@link NaviDataProvider}に保存</dd>
 * </dl>
 */
public class NaviSession implements AppState {
	/**
	 * ログ出力用タグ。
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "l";

	/**
	 * Set to true by open() and never set back to false.
	 */
	private boolean started;
	
	private final PageCache pinStore;

	private final TextCache adviceStore;

	private final GroupScoreController groupState;

	/**
	 * {@link #getNaviState()} で外部に提供される状態を保持する。
	 */
	private final NaviStateImpl naviState;

	/**
	 * 既定のグレードフラグ。
	 */
	private final DefaultGradeFlagsHolder defaultMode;

	/**
	 * Set through setFlag() and read by isEnabled(); reset() consults it together with the
	 * realtime flag.
	 */
	private boolean updating;

	/**
	 * Placeholder item with id 0 and an unknown grade, used until open() receives a real item.
	 */
	static final GolfClubItem defaultFilter = new GolfClubItem(0, "", "", CourseGrade.GRADE_UNKOWN);

	/**
	 * All three flags are false, so before open() the session behaves as if no grade features are
	 * enabled.
	 */
	static final ViewFlags defaultFlags = new ViewFlags(false, false, false);
	
	/**
	 * Static, so it is shared by every session; open() passes it to GradeFlagsFactory along with
	 * the grade.
	 */
	static boolean courseTourMode = false;

	/**
	 * {@link #open(GolfClubItem, ContentsXml, ImageLoader, CourseList)} で受け取った項目。
	 */
	private GolfClubItem filter;

	/**
	 * グレードから求めた機能フラグ。
	 *   
	 * @see #open(GolfClubItem, ContentsXml, ImageLoader, CourseList)
	 */
	private ViewFlags flags;

	private ImageLoader settings;

	private String name;

	private ContentsXml xmlManager;

	private CourseList courseList;

	/**
	 * 参照しているデータの概要を示すプロバイダー。
	 */
	private NaviDataProvider dataProvider;

	/**
	 * 現在のプレイモードに応じたグレードフラグ。
	 */
	private GradeFlagsSource mode;

	/**
	 * The defaults let getGrade, getFilterType and getMode return values before open() is called.
	 */
	public NaviSession() {
		this.pinStore = new PageCache();
		this.adviceStore = new TextCache();
		this.groupState = new GroupScoreController();
		this.naviState = new NaviStateImpl();
		this.defaultMode = new DefaultGradeFlagsHolder();
		this.updating = false;
		this.filter = defaultFilter;
		this.flags = defaultFlags;
		this.mode = defaultMode;
	}

	/**
	 * Registers the player names and loads one round with index 0 and flag false; every player
	 * gets a HoleShots of nine empty shots.
	 */
	private static void fillSampleScores(ScoreManager manager) {
		// TODO テスト用のサンプルデータ実装
		final List<String> names = Arrays.asList(
				"田中　花子",
				"鈴木　陽子",
				"佐藤　美咲",
				"高橋　彩"
		);
		manager.setPlayerNames(names);
		final List<RoundScore> rounds = new ArrayList<RoundScore>();
		final List<HoleShots> paddings = new ArrayList<HoleShots>();
		// Each player gets a fresh list, so the nine-shot lists are separate objects.
		for(int i=0; i < names.size(); i++) {
			final List<Shot> slist = new ArrayList<Shot>();
			for(int j=0; j < 9; j++) {
				slist.add(Shot.EMPTY);
			}
			paddings.add(new HoleShots(slist));
		}
		rounds.add(new RoundScore(0, false, paddings));
		manager.load(rounds);
	}

	/**
	 * Replaces every entry with 27 cells: nine with positive first values 1 to 9 and second value
	 * 5, then two identical runs of nine with values -1 to -9 and -5.
	 */
	private static void initPinPositions(PageCache store) {
		final List<Cell> datas = new ArrayList<Cell>();
		// 仮データ
		datas.add(new Cell(1, 5, 0));
		datas.add(new Cell(2, 5, 0));
		datas.add(new Cell(3, 5, 0));
		datas.add(new Cell(4, 5, 0));
		datas.add(new Cell(5, 5, 0));
		datas.add(new Cell(6, 5, 0));
		datas.add(new Cell(7, 5, 0));
		datas.add(new Cell(8, 5, 0));
		datas.add(new Cell(9, 5, 0));

		datas.add(new Cell(-1, -5, 0));
		datas.add(new Cell(-2, -5, 0));
		datas.add(new Cell(-3, -5, 0));
		datas.add(new Cell(-4, -5, 0));
		datas.add(new Cell(-5, -5, 0));
		datas.add(new Cell(-6, -5, 0));
		datas.add(new Cell(-7, -5, 0));
		datas.add(new Cell(-8, -5, 0));
		datas.add(new Cell(-9, -5, 0));

		datas.add(new Cell(-1, -5, 0));
		datas.add(new Cell(-2, -5, 0));
		datas.add(new Cell(-3, -5, 0));
		datas.add(new Cell(-4, -5, 0));
		datas.add(new Cell(-5, -5, 0));
		datas.add(new Cell(-6, -5, 0));
		datas.add(new Cell(-7, -5, 0));
		datas.add(new Cell(-8, -5, 0));
		datas.add(new Cell(-9, -5, 0));

		store.setAllEntries(datas);
	}

	/**
	 * Four runs of nine all-zero cells, 36 entries in total.
	 */
	private static void clearPinPositions(PageCache store) {
		final List<Cell> datas = new ArrayList<Cell>();
		// ダミーで埋める。（４ページ分）
		for(int i=0; i < 4; i++) {
			for(int j=0; j < 9; j++) {
				datas.add(new Cell(0, 0, 0));
			}
		}
		store.setAllEntries(datas);
	}

	@Override
	public ContentsXml getXmlManager() {
		return xmlManager;
	}

	@Override
	public CourseGrade getGrade() {
		return filter.grade;
	}

	@Override
	public boolean isReady() {
		// True only after setName() with a non-empty string; open() and clear() set the name back
		// to null, which makes this false.
		return name != null && name.length() > 0;
	}

	@Override
	public int getFilterType() {
		return filter.id;
	}

	@Override
	public void setPlayMode(final PlayMode mode) {
		// Long-run mode wraps the default flags in a DelegatingGradeFlags that also gets this
		// session; every other mode uses the default flags directly.
		if (mode == PlayMode.PLAY_MODE_LONGRUN) {
			this.mode = new DelegatingGradeFlags(defaultMode, this);
		}
		else {
			this.mode = defaultMode;
		}
	}

	@Override
	public void open(GolfClubItem filter, ContentsXml cacheXml, ImageLoader settings, CourseList courseList) {
		this.started = true;
		this.updating = false;
		this.filter = filter;
		this.settings = settings;
		this.xmlManager = cacheXml;
		this.courseList = courseList;
		// The provider's courses list sets the page count for the pin store and the size passed to
		// naviState.
		this.dataProvider = ProviderConverter.convert(cacheXml, courseList);
		this.flags = GradeFlagsFactory.toFlags(filter.grade, courseTourMode);
		// The default holder gets the new flags, so both the plain and the delegating mode see
		// them.
		this.defaultMode.setFlags(this.flags);
		// A play mode set during an earlier session does not carry over; callers must call
		// setPlayMode again after open().
		this.mode = defaultMode;
		this.pinStore.clear();
		this.adviceStore.clear();
		this.groupState.reset();
		this.name = null;
		// Navigation progress is reset to one slot per course and starts paused.
		this.naviState.reset(dataProvider.courses.size());
		this.naviState.setPaused(true);
		// 機能フラグの値により動作が変わる
		if (!flags.b4RealtimeData) {
			final int size = dataProvider.courses.size();
			final List<Cell> list = new ArrayList<Cell>();
			for(int i=0; i < size; i++) {
				// The same list is cleared and refilled for each course before it is passed to
				// setPage.
				list.clear();
				final int psize = dataProvider.courses.get(i).holes.size();
				for(int j=0; j < psize; j++) {
					final Hole hole = dataProvider.courses.get(i).holes.get(j);
					list.add(new Cell(0, 0, hole.leftGreenIndex));
				}
				this.pinStore.setPage(i, list);
			}
		}
	}

	@Override
	public void clear() {
		this.name = null;
	}

	@Override
	public boolean isStarted() {
		return this.started;
	}

	@Override
	public void reset() {
		// 機能フラグの値により動作が変わる
		if (flags.b4RealtimeData && updating) {
			return;
		}
		// Otherwise every page is rebuilt from hole data, the same way open() does it.
		final int size = dataProvider.courses.size();
		final List<Cell> list = new ArrayList<Cell>();
		for(int i=0; i < size; i++) {
			list.clear();
			final int psize = dataProvider.courses.get(i).holes.size();
			for(int j=0; j < psize; j++) {
				final Hole hole = dataProvider.courses.get(i).holes.get(j);
				list.add(new Cell(0, 0, hole.leftGreenIndex));
			}
			this.pinStore.setPage(i, list);
		}
	}

	/**
	 * 設定された名前を取得します。
	 * 
	 * @return 名前。未設定の場合は空文字列
	 */
	@Override
	public String getName() {
		return (name == null) ? "" : name;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public CourseList getCourseList() {
		return courseList;
	}

	@Override
	public NaviDataProvider getDataProvider() {
		return this.dataProvider;
	}

	@Override
	public ImageLoader getSettings() {
		return this.settings;
	}

	@Override
	public boolean isEnabled() {
		return this.updating;
	}

	@Override
	public void setFlag(final boolean enabled) {
		this.updating = enabled;
	}

	@Override
	public PageCache getPinStore() {
		return pinStore;
	}

	@Override
	public TextCache getAdvices() {
		return adviceStore;
	}

	@Override
	public GroupScoreController getGroupState() {
		return groupState;
	}

	@Override
	public NaviState getNaviState() {
		return this.naviState;
	}

	@Override
	public GradeFlagsSource getMode() {
		return mode;
	}

	@Override
	public boolean isGradeAllowed() {
		// Before open() the grade is the placeholder's unknown grade.
		return filter.grade.isPartnerCourse();
	}

}
