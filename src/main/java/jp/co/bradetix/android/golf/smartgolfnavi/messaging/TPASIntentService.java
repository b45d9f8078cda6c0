/*
 * Runs the register or unregister step that DeviceRegistrar queued, one intent at a time on the
 * IntentService worker thread.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.messaging;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class TPASIntentService extends IntentService {
    private static final String TAG = "TPASIntentService";

    /**
     * The system creates the service through this no-argument constructor; the name labels its
     * worker thread.
     */
    public TPASIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        _Log.info("アプリケーションサーバーに対する処理のサービスを開始");
        // Intents from an earlier process carry another session token and stop here without any
        // retry.
        if (!DeviceRegistrar.isTokenValid(intent)) {
            return;
        }

        Context context = getApplicationContext();
        if (DeviceRegistrar.isRegisterAction(intent)) {
            _Log.info("アプリケーションサーバーに対するレジスト処理のサービスを実行");
            GcmRegistrationStore registrationStore = new GcmRegistrationStore(context);
            // Hands the registration id held by GcmRegistrationStore to DeviceRegistrar, which
            // passes it to the callback.
            DeviceRegistrar.handleRegistrationResult(context, intent, registrationStore.getRegistrationId());
        } else {
            _Log.info("アプリケーションサーバーに対するアンレジスト処理のサービスを実行");
            DeviceRegistrar.handleUnregistrationResult(context, intent);
        }
    }

    public TPASIntentService(String name) {
        super(name);
    }
}
