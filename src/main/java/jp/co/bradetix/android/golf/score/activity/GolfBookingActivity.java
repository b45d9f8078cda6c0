/*
 * Shows a booking screen. Its header back button closes it, and each of its two buttons opens a
 * fixed external URL through Utilities.openURL; opening the screen also records a tracking event.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.os.Bundle;
import android.view.View;

import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GolfBookingActivity extends BaseActivity implements View.OnClickListener {
    private void initHeader() {
        initHeader(getResources().getString(AppResources.StringIds.golf_booking_title), true, false);
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GolfBookingActivity.this.finish();
            }
        });
        ((HeaderView) findViewById(AppResources.ViewIds.header_view)).setLeftBackGround(AppResources.DrawableIds.bg_header_back);
    }

    private void initView() {
        initHeader();
        findViewById(AppResources.ViewIds.btn_booking_site).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_booking_app).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two booking buttons are registered with this listener, so any other id falls
        // through with no action.
        if (id == AppResources.ViewIds.btn_booking_site) {
            Utilities.openURL(this, "http://reserve.fairway.example/sp/?car=scoreapp_tf");
        } else if (id == AppResources.ViewIds.btn_booking_app) {
            Utilities.openURL(this, "https://t.metaps.biz/v1/cpi/click?campaign_id=CAMPAIGN_ID_PLACEHOLDER&network_id=1599&device_id=device_id&site_id=1");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_golf_booking);
        initView();
        // Tracking runs after the view is built, once per onCreate, so a recreated activity
        // records the event again.
        Utilities.trackEvent(this, AppResources.StringIds.track_golf_booking, 0);
    }
}
