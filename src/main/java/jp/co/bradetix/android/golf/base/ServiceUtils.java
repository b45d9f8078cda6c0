/*
 * Reports whether a service class is running by matching its fully qualified class name against
 * the ActivityManager's running-service list; the Context variant only looks up the
 * ActivityManager and delegates. Null arguments throw IllegalArgumentException instead of
 * returning false.
 */
package jp.co.bradetix.android.golf.base;

import android.app.ActivityManager;
import android.content.Context;

/**
 * サービス関係の便利関数。
 * 
 */
public final class ServiceUtils {
	
	/**
	 * インスタンスを作成させない。
	 */
	private ServiceUtils() {
	}

	/**
	 * サービスが実行されているかどうかを確認します。
	 * 
	 * @param manager アクティビティ・マネージャ。
	 * @param clazz チェックするクラス。
	 * @return 実行されている場合はtrue。そうでない場合はfalse。
	 *         
	 */
    public static boolean isServiceRunning(ActivityManager manager, Class<?> clazz) {
		if (manager == null || clazz == null) {
			throw new IllegalArgumentException();
		}

		// すべてのサービスの情報を取得してそのクラス名が一致しているかを調べる。
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Integer.MAX_VALUE asks for every running service, and a match on the class name
            // alone counts, whichever package or process hosts it.
            if (clazz.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }
    
	/**
	 * サービスが実行されているかどうかを確認します（コンテキストを指定する版）。
	 * 
	 * @param context コンテキスト。
	 * @param clazz チェックするクラス。
	 * @return 実行されている場合はtrue。そうでない場合はfalse。
	 *         
	 */
    public static boolean isServiceRunningInContext(Context context, Class<?> clazz) {
		if (context == null || clazz == null) {
			throw new IllegalArgumentException();
		}

		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
        return isServiceRunning(manager, clazz);
    }
}
