/*
 * Base activity whose instances all finish when any one of them calls sendFinishAll. Each instance
 * registers a process-local broadcast receiver for one shared action string in onCreate and
 * unregisters it in onDestroy. The broadcast therefore reaches exactly the instances that
 * currently exist, including the sender.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;

@Deprecated
public class CloseableActivity extends BaseFragmentActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "CloseableActivity";

    /**
     * Built from the class name so that no other broadcast in the process uses the same action.
     */
    private static final String FINISH_ALL_ACTION = CloseableActivity.class.getName() + ".ALL_FINISH";

    private BroadcastReceiver finishReceiver;

    protected void sendFinishAll() {

        Intent intent = new Intent();
        intent.setAction(FINISH_ALL_ACTION);

        // LocalBroadcastManager queues the intent and delivers it later on the main thread, so the
        // receivers call finish after this method has returned.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ALL_ACTION);

        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CloseableActivity.this.finish();

            }
        };

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
    }
}
