/*
 * Keeps a most-recent-first list of GolfClubInfo entries as JSON in the SharedPreferences file
 * "d", through JsonPreferences. addHistory loads the list, moves or inserts the entry at the
 * front, trims it to maxSize and saves it back. getHistories returns the stored list, or null when
 * nothing has been saved.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.LinkedList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.HistoryContainer;

/**
 * <ul>
 * <li>履歴をJSON形式にシリアライズして保存する。
 * <li>履歴は最新順で最大件数$maxSize件を返す。
 * </ul>
 */
public class HistoryStore {
	private static final String TAG = "d";
	private Context context;
	private int maxSize;
	private JsonPreferences<HistoryContainer> store;

	public HistoryStore(ContextWrapper context) {
		this.context = context.getApplicationContext();
		// The empty typed array is how JsonPreferences learns that it stores HistoryContainer.
		store = new JsonPreferences<>(new HistoryContainer[0]);
	}

	/**
	 * 履歴の最大保存件数にそって、リストの大きさを調整する。
	 *
	 * @param histories List<GolfClubInfo>
	 */
	private void trimHistories(List<GolfClubInfo> histories) {
		// A maxSize of 0 (the default) or below means no limit. With maxSize 3 and five entries,
		// indices 3 and 4 are removed.
		if (maxSize > 0 && histories.size() > maxSize) {
			histories.subList(maxSize, histories.size()).clear();
		}
	}

	private void saveContainer(HistoryContainer container) {
		store.save(context, TAG, container);
	}

	private HistoryContainer loadContainer() {
		return store.load(context, TAG);
	}

	/**
	 * 履歴を先頭に追加する。</br> すでに同じインスタンスがある場合は削除して新規追加することで先頭にくるようにする。
	 *
	 * @param clubInfo GolfClubInfo
	 */
	public void addHistory(GolfClubInfo clubInfo) {
		HistoryContainer container = loadContainer();
		List<GolfClubInfo> histories;
		if (container != null) {
			histories = container.getHistories();
			// The match uses GolfClubInfo.equals; removing an existing equal entry before
			// inserting keeps only one copy, now at the front.
			if (histories.contains(clubInfo)) {
				histories.remove(histories.indexOf(clubInfo));
			}
			histories.add(0, clubInfo);
		} else {
			histories = new LinkedList<>();
			histories.add(0, clubInfo);
			container = new HistoryContainer(histories);
		}
		// Trimming after the insert drops the oldest entries, never the one just added.
		trimHistories(histories);
		saveContainer(container);
	}

	/**
	 * 保存されている履歴をSharedPreferencesから消去する。
	 */
	public void clear() {
		store.clear(context, TAG);
	}

	public List<GolfClubInfo> getHistories() {
		HistoryContainer container = loadContainer();
		if (container != null) {
			return container.getHistories();
		} else {
			// Callers receive null, not an empty list, when no history file has been written.
			return null;
		}
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

}
