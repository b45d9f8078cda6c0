package jp.co.bradetix.android.golf.smartgolfnavi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A HelperClass
 *
 * <h1>使い方</h1> 参照先のインスタンスを弱参照で保持し、参照先が生存している場合のみ
 * dispatchMessage(Message, T) が呼び出される特殊なhandlerを作成する。<br>
 * ex) Activity A: Handler h = new WeakHandler<Activity>(this){};<br>
 * or&nbsp;&nbsp;&nbsp;&nbsp;Fragment F: Handler h = new WeakHandler<Fragment>(this){};<br>
 * <br>
 * Looperを渡さない場合は、現在のスレッドのLooperを用いてhandlerをビルドする。<br>
 * パラメータにLooperを渡した場合、handlerのコンストラクタに指定のLooperを渡して動作させる。<br>
 *
 */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> ref;

	public WeakHandler(T referent) {
		super();
		// The weak reference lets the referent be collected while messages are still queued.
		ref = new WeakReference<T>(referent);
	}

	public WeakHandler(T referent, Looper looper) {
		super(looper);
		ref = new WeakReference<T>(referent);
	}

	protected T get() {
		return ref.get();
	}

	@Override
	public final void handleMessage(Message msg) {
		T referent = get();
		if (referent == null) {
			return;
		}
		dispatchMessage(msg, referent);
	}

	/**
	 * This overloads Handler.dispatchMessage(Message) by parameter count; it does not override it.
	 */
	protected abstract void dispatchMessage(Message msg, T referent);
}
