/*
 * Stores a single object of type T as JSON under the key "json" in a named, private
 * SharedPreferences file using Gson, and reads it back as the same class. The varargs constructor
 * recovers T's class from the element type of the array it is passed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class JsonPreferences<T> {
	private static final String TAG = "e";
	private Class<T> type;

	@SuppressWarnings("unchecked")
	public JsonPreferences(T... t) {
		// For a HistoryContainer[0] argument, the component type is HistoryContainer.class, which
		// load later hands to Gson.
		type = (Class<T>) t.getClass().getComponentType();
	}

	private Class<T> getType() {
		return type;
	}

	/**
	 * 指定したSharedPreferencesの内容を消去する。
	 */
	public void clear(Context context, String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * JSON形式で保存する。
	 *
	 * @param context コンテキスト
	 * @param name 設定ファイル名
	 * @param jsonData 保存するクラス
	 */
	public void save(Context context, String name, T jsonData) {
		final Gson gson = new GsonBuilder().create();
		final String json = gson.toJson(jsonData);
		_Log.info(json);
		final SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		edit.putString("json", json);
		// commit writes synchronously, so the data is on disk when save returns.
		edit.commit();
		_Log.info("commit success!!");
	}

	/**
	 * JSON形式で保存したデータを読み込む。
	 *
	 * @return container 読み込んだクラス
	 */
	public T load(Context context, String name) {
		String json = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString("json", null);

		final Gson gson = new GsonBuilder().create();
		_Log.info("gson created");
		_Log.info(getType().toString());
		// If nothing was saved, json is null; Gson returns null for null input, so callers receive
		// null.
		return gson.fromJson(json, getType());
	}

}
