package jp.co.bradetix.android.golf.manager.location;

import android.location.LocationListener;

/**
 * 位置情報プロバイダの抽象.
 */
public interface LocationProvider {

    /** 位置情報を受信するリスナを設定 */
    void setListener(LocationListener listener);

    /** 配信を開始 (interval = 配信間隔[秒]) */
    void start(int interval);

    /** 配信を停止 */
    void stop();

    /** リスナの参照を解除 */
    void clearListener();

}
