/*
 * Fetches today's conditions for every course of the session's club on a background task, then
 * writes each course's pin positions and advice into the session by page index. The request asks
 * for the courses one by one in provider order and retries each course with a wait between
 * attempts; a course that still fails makes the whole result null. The completion callback clears
 * the task, applies the result only if every course is present, and then reports true or false to
 * the caller's callback. Only one task runs at a time: load() returns at once while isLoading() is
 * true.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cache.Cell;
import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.base.async.CallableAsyncTask;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.data.NaviDataProvider;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysCondition;

/**
 * 当日のコンディション情報からピン位置とアドバイスを取得する。
 * <p>
 * 取得処理が実行中の場合は、新しい処理を開始しない。
 * </p> 
 */
public class TodaysConditionLoader {
	/**
	 * The application context is stored here, not the Context passed in.
	 */
	Context context;
	AppState session;
	/**
	 * Non-null only while a request may still be running; isLoading() and the completion callback
	 * set it back to null.
	 */
	AsyncTask task;
	final int retryCount;
	final int retryDelaySeconds;

	/**
	 * 試行回数３回、待機時間５秒で新しいインスタンスを生成します。
	 * 
	 * @param context　{@link UserPreferences}生成用のコンテキスト
	 * @param session 取得結果の格納先
	 */
	public TodaysConditionLoader(final Context context, final AppState session) {
		// Uses three attempts per course and a five-second wait between attempts.
		this(context, session, 3, 5);
	}

	/**
	 * 　新しいインスタンスを生成します。
	 * 
	 * @param context　{@link UserPreferences}生成用のコンテキスト
	 * @param session 取得結果の格納先
	 * @param retryCount コースごとの要求の最大試行回数
	 * @param retryDelaySeconds 再試行までの待機秒数
	 */
	public TodaysConditionLoader(final Context context, final AppState session, final int retryCount, final int retryDelaySeconds) {
		this.context = context.getApplicationContext();
		this.session = session;
		this.retryCount = retryCount;
		this.retryDelaySeconds = retryDelaySeconds;
	}

	/**
	 * 当日のコンディション情報の要求処理を生成します。
	 * 
	 * @return 全コースの取得に成功した場合は取得結果、いずれかが失敗した場合は null を返す要求処理
	 */
	static Callable<List<TodaysCondition>> buildConditionRequest(
			final String accessId,
			final int golfId,
			final List<Integer> courses,
			final int retryCount,
			final int retryDelaySeconds
			) {
		// One client is created per request and reused for every course and retry.
		final WebApiV4Client client = new WebApiV4Client(accessId);
		return new Callable<List<TodaysCondition>>() {
			// Object.wait needs the caller to hold the monitor, so this method is synchronized on
			// the anonymous Callable; it returns after msec milliseconds unless it is notified or
			// interrupted earlier.
			synchronized void pause(long msec) throws Exception {
				_Log.info("conditionRequest enter wait");
				wait(msec);
				_Log.info("conditionRequest exit wait");
			}
			@Override
			public List<TodaysCondition> call() throws Exception {
				final List<TodaysCondition> items = new ArrayList<TodaysCondition>();
				// コースごとに、取得できるまで最大 retryCount 回要求を繰り返す
				for(int course : courses) {
					TodaysCondition result = null;
					for(int retry=0; retry < retryCount; retry++) {
						// Passes one less than the course id.
						result = client.getTodaysCondition(golfId, course - 1);
						if (result != null) {
							items.add(result);
							break;
						}
						// The wait also follows the last failed attempt, so with 3 attempts and 5
						// seconds a failing course costs three calls and 15 seconds of waiting.
						pause(retryDelaySeconds * 1000);
					}
					if (result == null) {
						// Results already fetched for earlier courses are dropped.
						return null;
					}
				}
				return items;
			}
		};
	}
	
	/**
	 * 取得結果でピン位置とアドバイスを更新するコールバックを生成します。
	 * 
	 * @param callback 更新の成否を受け取るコールバック
	 * @return 取得完了時のコールバック
	 */
	CallableAsyncTask.ResultCallback<List<TodaysCondition>> createLoadCallback(final Converter<Void, Boolean> callback) {
		return new CallableAsyncTask.ResultCallback<List<TodaysCondition>>() {
			// A null or empty list, or one with a null element, returns false and leaves the
			// session unchanged.
			private boolean apply(List<TodaysCondition> items) {
				if (items == null || items.isEmpty()) {
					return false;
				}
				if (items.contains(null)) {
					// 取得に失敗した項目がある
					return false;
				}
				final int size = items.size();
				// Index i matches the provider's course order, because load() built the id list in
				// that order.
				for(int i=0; i < size; i++) {
					final TodaysCondition item = items.get(i);
					final List<Cell> entries = item.getPinPositions();
					session.getPinStore().setPage(i, entries);
					session.getAdvices().setItems(i, item.advices());
				}
				// リアルタイムデータの状態をロード済みとする
				session.reset();
				session.getNaviState().markFinished();
				return true;
			}
			@Override
			public void onResult(List<TodaysCondition> items, Exception error) {
				// The task is cleared before the callback runs, so the callback can start a new
				// load.
				task = null;
				boolean pass = apply(items);
				// 呼び出し元に制御を返す。
				if (callback != null) {
					callback.convert(pass);
				}
			}
		};
	}

	/**
	 * ピン位置とアドバイスを更新します。
	 * @param callback 更新の成否を受け取るコールバック
	 */
	public void load(final Converter<Void, Boolean> callback) {
		// This early return, like the three below it, is silent: the callback is never invoked.
		if (isLoading()) {
			return;
		}
		final UserPreferences pref = new UserPreferences(this.context);
		if (!pref.hasAccessId()) {
			return;
		}
		final String accessId = pref.getAccessId();
		if (accessId == null) {
			return;
		}
		final NaviDataProvider provider = session.getDataProvider();
		if (provider == null) {
			return;
		}
		final List<Integer> courses = new ArrayList<Integer>();
		// Course ids are collected in provider order; buildConditionRequest keeps that order in
		// its result.
		for(Course item : provider.courses) {
			courses.add(item.courseId);
		}
		final Callable<List<TodaysCondition>> conditionRequest = buildConditionRequest(
				accessId,
				session.getFilterType(),
				courses,
				retryCount,
				retryDelaySeconds
		);
		// 当日のコンディション情報の要求処理を開始する。
		task = new CallableAsyncTask<List<TodaysCondition>>(
				conditionRequest,
				createLoadCallback(callback)
		);
		task.execute();
	}

	public void cancelLoad() {
		if (isLoading()) {
			// cancel(true) may interrupt the worker thread, which also ends a pending wait() in
			// pause().
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * 取得処理が実行中かどうか。
	 * 
	 * @return 実行中の場合 true
	 */
	public boolean isLoading() {
		// Stale tasks are cleared lazily: a cancelled task or one not in RUNNING status (pending
		// or finished) is dropped and counts as not loading.
		if (task != null) {
			if (task.isCancelled()) {
				task = null;
				return false;
			}
			else if (task.getStatus() != AsyncTask.Status.RUNNING) {
				task = null;
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}
}
