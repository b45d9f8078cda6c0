/*
 * Shows an information page in a WebView along with three buttons: one opens BillingActivity and
 * two open the license and privacy URLs in an outside viewer. Back returns to the play-mode
 * screen, and the WebView is paused and resumed together with the activity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.billing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity

class BillingNotificationActivity : BaseFragmentActivity() {

    // - View.OnClickListener ----------------------------------------------------------------
    /**
     * Opens the billing screen.
     */
    private fun openBilling(v: View) {
        // BillingActivity opens on top, and this screen stays below it in the back stack.
        val intent = Intent(this, BillingActivity::class.java)
        startActivity(intent)
    }

    private fun openLicense(v: View) {
        val urlStr = getString(AppResources.StringIds.license_url)
        openUrl(urlStr)
    }

    private fun openPrivacy(v: View) {
        val urlStr = getString(AppResources.StringIds.privacy_url)
        openUrl(urlStr)
    }

    private fun openUrl(urlStr: String) {
        val uri = Uri.parse(urlStr)
        // ACTION_VIEW lets the system pick an app that can show the URI, such as a browser.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    // - Activity ----------------------------------------------------------------
    override fun onBackPressed() {
        // super is not called, so Back does not close this screen by itself. Instead it brings
        // play mode forward, and CLEAR_TOP clears any activities above play mode in the task.
        val intent = Intent(this, StartPlayInPlayModeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.activity_billing_notification)

        findViewById<WebView>(AppResources.ViewIds.web_view)!!
            .run {
                // Inside run, getString resolves to the activity's method, since WebView has none.
                loadUrl(getString(AppResources.StringIds.billing_notification_url))
            }

        findViewById<Button>(AppResources.ViewIds.billing_button)!!
            .setOnClickListener(::openBilling)
        findViewById<Button>(AppResources.ViewIds.license_button)!!
            .setOnClickListener(::openLicense)
        findViewById<Button>(AppResources.ViewIds.privacy_button)!!
            .setOnClickListener(::openPrivacy)
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(AppResources.ViewIds.web_view)!!
                .apply {
                    // Inside apply, onPause resolves to WebView.onPause, not the activity's,
                    // because the WebView is the innermost receiver.
                    onPause()
                }
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(AppResources.ViewIds.web_view)!!
                .apply {
                    // As in onPause, this calls WebView.onResume, so the page picks up again
                    // whenever the activity does.
                    onResume()
                }
    }
}
