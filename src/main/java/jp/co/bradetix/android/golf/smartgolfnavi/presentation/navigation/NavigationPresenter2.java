/*
 * Presenter behind the hole navigation screen. It picks the current course from the app's data
 * provider and keeps one HoleState per hole, holding the chosen green, an offset and the resulting
 * latitude and longitude; view queries are answered from that state. Green choices live in the
 * app's pin store, keyed by course index and hole index, and each write is followed by
 * refreshHoles, which rebuilds all hole states and notifies the view. startUpdate chains a server
 * time fetch and a conditions load, then refreshes holes and calls the registered ReadyListener.
 * create and createFixed build the presenter and attach its NavigationPresenter view afterwards.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.collections.Iterables;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Green;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Hole;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NaviState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.ServerTimeFetcher;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.TodaysConditionLoader;
import app.image.ImageLoader;
import app.geo.GeoNavigator;
import cache.Cell;
import cache.TargetTracker;

public class NavigationPresenter2 implements NavigationContext{
	
	/**
	 * Static, so it is shared by every instance. create and createFixed overwrite it, and
	 * updateHoleState reads it to decide whether saved offsets are applied.
	 */
	static boolean fixedMode = false;
	
	private ServerTimeFetcher gpsTracker;
	
	ReadyListener listener;
	
	NavigationPresenter view;

	final AppState appContext;
	final NaviState gameState;
	
	Course course;
	/**
	 * Indexed by hole position. refreshHoles grows it as needed but never shrinks it, so entries
	 * beyond the current course's hole count stay in their reset state.
	 */
	final List<HoleState> holeStates = new ArrayList<HoleState>();
	
	TodaysConditionLoader updater;

	final ShotOptions greenSelector;
	
	public NavigationPresenter2(final Context context, final AppState appContext){
		this(context, appContext, false);
		throw new RuntimeException("Not Implemented, maybe old constructor?");
	}
	
	/**
	 * With a null context, updater and gpsTracker stay null, so cancelLoads, startUpdate and isLoading
	 * do nothing.
	 */
	private NavigationPresenter2(final Context context, final AppState appContext, final boolean isFixedMode){
		this.appContext = appContext;
		this.gameState = appContext.getNaviState();
		
		this.updater = (context != null)? new TodaysConditionLoader(context.getApplicationContext(), appContext): null;
		this.gpsTracker = (context != null)? new ServerTimeFetcher(context.getApplicationContext(), appContext.getFilterType()): null;
		this.greenSelector = new GreenSelectorImpl(this);
		NavigationPresenter2.fixedMode = isFixedMode;
		
		// This runs while view is still null, so the first refreshHoles builds the states without
		// notifying anyone.
		this.reloadCourse();
	}
	
	public static NavigationContext createFixed(final Context context, final AppState appContext){
		final NavigationPresenter2 presenter = new NavigationPresenter2(context, appContext, true);
		// The view is attached only after the constructor has run, which is why refreshHoles
		// checks view for null.
		presenter.view = new NavigationPresenter(presenter);
		presenter.view.setPaused(false);
		NavigationPresenter2.fixedMode = true;
		return presenter;
	}
	
	public static NavigationContext create(final Context context, final AppState appContext){
		final NavigationPresenter2 presenter = new NavigationPresenter2(context, appContext, false);
		presenter.view = new NavigationPresenter(presenter);
		presenter.view.setPaused(false);
		NavigationPresenter2.fixedMode = false;
		return presenter;
	}

	@Override
	public void cancelLoads(){
		if(this.updater != null) this.updater.cancelLoad();
		if(this.gpsTracker != null) this.gpsTracker.cancel();
	}
	/**
	 * 試合状態の変更
	 */
	@Override
	public void startUpdate(){
		if(this.updater == null) return;
		
		// Outside a running game the flag is cleared and no fetch or load is started.
		if(!isRunning()){
			appContext.setFlag(false);
			return;
		}
		
		gpsTracker.fetch(new Converter<Void, Date>() {
			@Override
			public Void convert(final Date args) {
				// The flag becomes true only when the server time fetch yielded a date; the
				// conditions load starts either way.
				appContext.setFlag(args != null);
				updater.load(new Converter<Void, Boolean>() {
					@Override
					public Void convert(final Boolean args) {
						// Hole states are rebuilt only when the load reports success, but the
						// listener is told of every outcome.
						if(args){
							refreshHoles();
						}
						
						final ReadyListener listener = NavigationPresenter2.this.listener;
						if(null != listener) {
							listener.onFinished(args);
						}
						return null;
					}
				});
				
				// Checked right after the load is started, so onReady fires only while the loader
				// still reports it is loading.
				if(updater.isLoading()){
					final ReadyListener listener = NavigationPresenter2.this.listener;
					if(null != listener) {
						listener.onReady();
					}
				}
				return null;
			}
		});
	}
	/**
	 * コースの再読み込み
	 */
	void reloadCourse(){
		final NaviDataProvider dataContext = appContext.getDataProvider();
		if (dataContext == null){
			course = null;
		}else{
			// An out-of-range course index yields null, which leaves every hole state reset.
			course = Iterables.listElementOr(dataContext.courses, gameState.getCourseIndex(), null);
		}
		refreshHoles();
	}
	/**
	 * 各ホールの状態を更新
	 */
	void refreshHoles(){
		// Every existing state is reset first, so holes missing from a shorter or absent course
		// report no green and no location.
		for(final HoleState state: holeStates){
			state.reset();
		}
		
		if(course == null){
			return;
		}
		// The course index is the first key for getGreenSetting.
		final int courseIndex = gameState.getCourseIndex();
		final int count = course.holes.size();
		
		for (int i=0; i < count; ++i){
			final Hole hole = course.holes.get(i);
			if(holeStates.size() <= i){
				holeStates.add(new HoleState());
			}
			final HoleState state = holeStates.get(i);
			// The green must be chosen before updateGreenLocation runs, because that method reads
			// state.green, enabled and point.
			updateHoleState(
					hole, getGreenSetting(courseIndex, i), state);
			updateGreenLocation(hole, state);
		}
		
		if(null != view){
			view.notifyListener();
		}
	}
	/**
	 * 1ページ分更新
	 */
	static void updateHoleState(
			final Hole hole, final Cell value, final HoleState state){
		if(state == null){
			return;
		}
		state.reset();
		if(hole == null){
			return;
		}
		// The saved Cell holds the green index in extra and the offset in type and value. For
		// example, with two greens, extra 1 picks greens.get(1), while extra 2 falls to mainGreen
		// with enabled false.
		if(value != null && hole.greens.size() > value.extra){
			// In fixed mode the saved green is used but its offset is dropped, so
			// updateGreenLocation falls back to the green's plain origin.
			if(fixedMode){
				state.green = hole.greens.get(value.extra);
				state.enabled = true;
				state.point.set(0,0);
			}else{
				state.green = hole.greens.get(value.extra);
				state.enabled = true;
				state.point.set(value.type, value.value);
			}
		}else{
			state.green = hole.mainGreen;
			state.enabled = false;
			state.point.set(0,0);
		}
	}
	/**
	 * 各ページの出力位置補正
	 */
	static void updateGreenLocation(
			final Hole hole, final HoleState state){
		if(state == null){
			return;
		}
		state.latitude = 0;
		state.longitude = 0;
		if(state.green == null){
			return;
		}
		// Only an enabled green with a nonzero offset goes through the projection. Every other
		// case uses the green origin directly, taking location.x as latitude and location.y as
		// longitude.
		if(hole != null && state.enabled && !state.point.equals(0, 0)){
			final GeoNavigator geoState = new GeoNavigator();
			final Location location = new Location("");
			geoState.update(hole.createMapParameter(state.green));
			location.setLatitude(state.green.origin.location.x);
			location.setLongitude(state.green.origin.location.y);
			// Gives the pixel position of the green origin on the hole map, which is truncated to
			// int for the tracker.
			final PointF position = geoState.interpolateTo(location);
			
			final TargetTracker tracker = new TargetTracker();
			tracker.setTarget(
					state.green.inclinationFromWholeAreaImage,
					hole.whole.origin.location.x,
					hole.whole.origin.location.y,
					hole.whole.origin.target.x,
					hole.whole.origin.target.y,
					state.green.origin.location.x,
					state.green.origin.location.y,
					(int)position.x,
					(int)position.y
			);
			
			// The offset is applied on top of the green origin, and the tracker then writes the
			// moved target back into location.
			tracker.setOffset(state.point.x, state.point.y);
			tracker.update();
			tracker.copyTargetTo(location);
			state.latitude = location.getLatitude();
			state.longitude = location.getLongitude();
		}else{
			state.latitude = state.green.origin.location.x;
			state.longitude = state.green.origin.location.y;
		}
		
	}
	
	@Override
	public ShotOptions getShotOptions() {
		return this.greenSelector;
	}
	
	@Override
	public ImageLoader getLoader() {
		return appContext.getSettings();
	}
	/**
	 * グリーンの設定
	 */
	private boolean trySetGreen(final int holeIndex, final int greenId){
		final int greenCount = getGreenCount(holeIndex);
		// Rejects ids outside 0 to greenCount-1. With no hole, greenCount is 0, so every id is
		// rejected.
		if(0 > greenId || greenCount <= greenId){
			return false;
		}
		final int current = gameState.getCourseIndex();
		
		final Cell value = getGreenSetting(current, holeIndex);
		// If this green is already selected, the method returns true without writing, so an
		// existing offset survives.
		if(value != null && value.extra == greenId){
			return true;
		}

		// A new selection stores offset 0,0, which discards any earlier offset on that hole.
		appContext.getPinStore().setEntry(current, holeIndex, new Cell(0, 0, greenId));

		refreshHoles();
		return true;
	}
	/**
	 * 次のグリーンへ切り替え（グリーンが2つ以上の時のみ）
	 */
	private void advanceGreen(final int holeIndex){
		final int greenCount = getGreenCount(holeIndex);
		// Switching needs two or more greens.
		if(1 >= greenCount){
			return;
		}
		final int current = gameState.getCourseIndex();
		
		final Cell value = getGreenSetting(current, holeIndex);
		
		int nextGreen = 0;
		if(value != null){
			// Cycles through the greens. For example, with 3 greens and saved extra 2, (2+1)%3
			// gives 0; with nothing saved, green 0 is chosen.
			nextGreen = (value.extra + 1) % greenCount;
		}

		appContext.getPinStore().setEntry(current, holeIndex, new Cell(0, 0, nextGreen));

		refreshHoles();
	}
	/**
	 * 左グリーンが選択されているか（設定が無ければ既定値）
	 */
	private boolean isLeftGreen(final int holeIndex, final boolean isRight){
		final Hole hole = getHole(holeIndex);
		if(hole == null){
			return isRight;
		}
		final Cell value = getGreenSetting(gameState.getCourseIndex(), holeIndex);
		if(value == null){
			return isRight;
		}
		// True when the saved green index equals the hole's leftGreenIndex. The passed flag is
		// returned unchanged when there is no hole or no visible setting.
		return value.extra == hole.leftGreenIndex;
	}
	/**
	 * 保存されたグリーン番号（設定が無ければ既定値）
	 */
	private int getSavedGreen(final int holeIndex, final int defaultIndex){
		final Cell value = getGreenSetting(gameState.getCourseIndex(), holeIndex);
		if(value == null){
			return defaultIndex;
		}
		return value.extra;
	}

	int getGreenCount(final int holeIndex){
		final Hole hole = getHole(holeIndex);
		if(hole == null){
			return 0;
		}
		if(hole.greens == null){
			return 0;
		}
		return hole.greens.size();
	}
	/**
	 * 試合中で許可が無い場合は設定を反映させない。
	 */
	Cell getGreenSetting(final int courseId, final int holeIndex){
		// Returning null here makes every caller fall back: updateHoleState uses mainGreen with
		// enabled false, and getSavedGreen and isLeftGreen return their defaults.
		if(isRunning() && !appContext.isEnabled()){
			return null;
		}
		return appContext.getPinStore().getEntry(courseId, holeIndex, null);
	}
	/**
	 * ホール移動
	 */
	@Override
	public void selectHole(final int holeIndex) {
		final Hole hole = getHole(holeIndex);
		// An index with no hole in the current course is ignored, and the view is not moved.
		if(hole == null){
			return;
		}
		view.setHoleIndex(holeIndex);
	}
	/**
	 * コース名一覧
	 */
	@Override
	public List<String> getCourseNames() {
		final List<String> result = new ArrayList<String>();
		final NaviDataProvider provider = appContext.getDataProvider();
		if(null != provider){
			for(final Course course: provider.courses){
				result.add(course.name);
			}
		}
		return result;
	}
	/**
	 * 全ホール
	 */
	@Override
	public List<Hole> getHoles() {
		final List<Hole> result = new ArrayList<Hole>();
		if(null != course){
			result.addAll(course.holes);
		}
		return result;
	}
	/**
	 * コース一覧
	 */
	@Override
	public List<Course> getCourses(){
		final List<Course> result = new ArrayList<Course>();
		final NaviDataProvider provider = appContext.getDataProvider();
		if(null != provider){
			for(final Course course: provider.courses){
				result.add(course);
			}
		}
		return result;
	}
	/**
	 * リスナー設定
	 */
	@Override
	public void addListener(final ReadyListener listener) {
		this.listener = listener;
	}
	
	@Override
	public NavigationSource getScreen() {
		return view;
	}
	/**
	 * グリーン位置のオフセット
	 */
	@Override
	public Point getPoint(int holeIndex) {
		final HoleState state = Iterables.listElementOr(holeStates, holeIndex, null);
		// Returns a copy, so callers cannot move the stored offset; an unknown index gives 0,0.
		return (state != null)? new Point(state.point): new Point();
	}
	
	@Override
	public Course getCourse() {
		return course;
	}

	@Override
	public Hole getHole(final int holeIndex){
		if(course == null){
			return null;
		}
		return Iterables.listElementOr(course.holes, holeIndex, null);
	}
	
	@Override
	public String getCourseName() {
		return (course != null)?
				course.name: "";
	}
	@Override
	public int getFirstHoleNo() {
		// Hole numbering starts at 1 when no course is loaded.
		return (course != null)?
				course.firstHoleNo: 1;
	}
	
	@Override
	public int getCourseIndex() {
		return gameState.getCourseIndex();
	}
	/**
	 * 読み込み中
	 */
	@Override
	public boolean isLoading() {
		if(updater == null){
			return false;
		}
		return updater.isLoading();
	}
	/**
	 * 各ページのグリーン情報
	 */
	@Override
	public Green getGreen(final int holeIndex) {
		final HoleState state = Iterables.listElementOr(holeStates, holeIndex, null);
		return (state != null)?
				state.green: null;
	}
	/**
	 * 位置情報設定
	 * @param location
	 */
	@Override
	public boolean fillLocation(int holeIndex, Location location) {
		if(location == null){
			return false;
		}
		final HoleState state = Iterables.listElementOr(holeStates, holeIndex, null);
		// When the hole has no state or no green, location is left untouched and the method
		// returns false.
		if(state != null && state.green != null){
			location.setLatitude(state.latitude);
			location.setLongitude(state.longitude);
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 位置情報利用可能かどうか
	 */
	@Override
	public boolean hasLocation(int holeIndex) {
		final HoleState state = Iterables.listElementOr(holeStates, holeIndex, null);
		// enabled is true only when updateHoleState applied a saved green setting.
		return (state != null)? state.enabled: false;
	}
	
	@Override
	public boolean hasPermission() {
		return appContext.isEnabled();
	}
	
	@Override
	public boolean isReady() {
		return this.appContext.isReady();
	}
	/**
	 * 試合中か
	 */
	@Override
	public boolean isRunning() {
		return this.appContext.isStarted();
	}
	/**
	 * 中断中か
	 */
	@Override
	public boolean isPaused() {
		return this.appContext.getNaviState().isPaused();
	}
	/**
	 * 終了しているか
	 */
	@Override
	public boolean isFinished(){
		return this.appContext.getNaviState().isFinished();
	}
	/**
	 * コース切り替え
	 */
	@Override
	public boolean selectCourse(int courseIndex) {
		// Returns false when the course is already selected or gameState refuses it. The course
		// is reloaded only on success.
		if(gameState.getCourseIndex() == courseIndex){
			return false;
		}
		if(gameState.setCourseIndex(courseIndex)){
			reloadCourse();
			return true;
		}
		return false;
	}
	/**
	 * 各ページのホール名
	 */
	@Override
	public String getAdvice(final int holeIndex, final String defaultText) {
		// Without permission the caller's text is returned, even outside a game.
		if(!appContext.isEnabled()){
			return defaultText;
		}
		return appContext.getAdvices().getOrDefault(gameState.getCourseIndex(), holeIndex, defaultText);
	}
	/**
	 * 内部用状態
	 */
	static class HoleState{
		public Green green;//現在のピン位置
		public boolean enabled;//ピン位置の有無
		public double latitude;//現在の緯度
		public double longitude;//現在の経度
		public final Point point = new Point();//グリーン位置のオフセット
		
		/**
		 * Restores the no-green state used for holes without a valid course or setting. point is
		 * final, so it is reset in place.
		 */
		public void reset(){
			this.green = null;
			this.enabled = false;
			this.latitude = 0;
			this.longitude = 0;
			this.point.set(0,0);
		}
	}
	/**
	 * リスナー解除
	 */
	@Override
	public void clear(){
		// Callbacks read listener when they fire, so loads still pending after this call no longer
		// notify anyone.
		this.listener = null;
	}
	
	private static final class GreenSelectorImpl  implements ShotOptions{
		/**
		 * Each method forwards to the presenter, whose private methods read and write the pin
		 * store and rebuild the hole states.
		 */
		final NavigationPresenter2 presenter;
		
		public GreenSelectorImpl(final NavigationPresenter2 presenter){
			this.presenter = presenter;
		}
		
		@Override
		public boolean selectGreen(final int holeIndex, final int greenId) {
			return presenter.trySetGreen(holeIndex, greenId);
		}
		
		@Override
		public int getGreenIndex(final int holeIndex, final int defaultValue) {
			return presenter.getSavedGreen(holeIndex, defaultValue);
		}
		
		@Override
		public void switchGreen(final int holeIndex) {
			presenter.advanceGreen(holeIndex);
		}
		
		@Override
		public boolean isLeftGreen(final int holeIndex, final boolean defaultValue) {
			return presenter.isLeftGreen(holeIndex, defaultValue);
		}

		@Override
		public boolean canSwitchGreen(final int holeIndex) {
			// Switching is refused while a game runs without appContext enabled, as getGreenSetting
			// then hides the setting it would write. It also needs at least two greens.
			return !(presenter.isRunning() && !presenter.appContext.isEnabled())
					&& 1 < presenter.getGreenCount(holeIndex);
		}
	}
	
}
