/*
 * Shows one subscription product in a list and lets the user buy it or restore an earlier
 * purchase, driven by callbacks from a PurchaseFlow created in onCreate. onCreate puts up a
 * progress dialog. The PurchaseListener methods then either fill the list, through
 * onPurchaseQueried on the UI thread, or dismiss the progress and show an alert whose tag names
 * the outcome. Pressing the button on a success alert sends the user to
 * StartPlayInPlayModeActivity and releases the flow. Every use of the flow goes through a nullable
 * field that disposeAndFinish clears, so calls made after release do nothing.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.billing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.android.billingclient.api.ProductDetails
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs
import jp.co.bradetix.android.golf.smartgolfnavi.billing.PurchaseFlow
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.StartPlayInPlayModeActivity
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.AlertDialogFragment

class BillingActivity : BaseFragmentActivity(), PurchaseFlow.PurchaseListener,
    AlertDialogFragment.Listener {

    /**
     * Each alert is shown under one of these tags; onChoiceClicked checks the tag to decide
     * whether to leave the screen.
     */
    companion object {

        // dialog tag
        private const val TAG_ERROR = "dialog_tag_error"
        private const val TAG_PURCHASE_SUCCEEDED = "dialog_tag_purchase_succeeded"
        private const val TAG_PURCHASE_FAILED = "dialog_tag_purchase_failed"
        private const val TAG_NO_RESTORE = "dialog_tag_no_restore"
        private const val TAG_RESTORE_SUCCEEDED = "dialog_tag_restore_succeeded"
        private const val TAG_RESTORE_FAILED = "dialog_tag_restore_failed"
    }

    /**
     * Set in onCreate and cleared by disposeAndFinish; all calls use ?. so they are skipped once
     * it is null.
     */
    private var subscriptionManager: PurchaseFlow? = null
    /**
     * Adapter for product list.
     */
    class ProductListAdapter : BaseAdapter() {

        /**
         * Starts empty, so getCount returns 0 until setProducts runs.
         */
        private var products: List<ProductDetails> = emptyList()

        fun setProducts(products: List<ProductDetails>) {
            this.products = products
            // Makes the ListView ask for the count and rows again.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return products.size
        }

        override fun getItem(position: Int): Any {
            return products[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given, else inflates one; attachToRoot is false
            // because the ListView adds the row itself.
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(AppResources.LayoutIds.billing_product_list_item, parent, false)
            // A position outside the list returns the row without filling it.
            val product: ProductDetails = products.getOrNull(position) ?: return view

            // Trim by '(' because ProductDetails includes '(${APP-NAME})' suffix always.
            val index: Int = product.title.indexOfLast { it == '(' }
            // Cuts the title before its last '(' and also drops the character just before it. For
            // "Premium (Nav)" the '(' is at 8, so substring(0, 7) gives "Premium". A title with no
            // '(' is kept whole.
            val shortProductName = if (index < 0) product.title else product.title.substring(0, index-1)
            view.findViewById<TextView>(AppResources.ViewIds.product_title_text)!!
                .text = shortProductName
            // Billing price
            val productPrice = product
                .subscriptionOfferDetails
                ?.firstOrNull()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.firstOrNull()
                ?.formattedPrice
            // The price comes from the first offer's first pricing phase; a missing level anywhere
            // in the chain gives null instead of throwing.
            view.findViewById<TextView>(AppResources.ViewIds.product_price_text)!!
                .setText(productPrice, TextView.BufferType.NORMAL)
            view.tag = product
            return view
        }
    }

    /**
     * Replaced by a new adapter each time showProductList receives a product.
     */
    private var listAdapter: ProductListAdapter? = null

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing play-mode instance in the task is reused and the
     * activities above it are cleared. disposeAndFinish then releases billing and closes this
     * screen.
     */
    private fun navigateToPlayMode() {
        val intent = Intent(this, StartPlayInPlayModeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        disposeAndFinish()
    }

    private fun onRestoreClick(v: View) {
        ProgressDialogs.showProgress(this, AppResources.StringIds.loading_message)
        // The lambda receives whether a subscription was found and shows the matching dialog.
        subscriptionManager?.verifyAndRestore { hasSubscription ->
            showRestoreResult(hasSubscription)
        }
    }

    /**
     * On true, the success dialog's button later leads to play mode; on false, the no-restore
     * dialog's button only closes it.
     */
    private fun showRestoreResult(hasSubscription: Boolean) {
        ProgressDialogs.dismissProgress(this)
        if (hasSubscription) {
            showDialog(
                getString(AppResources.StringIds.billing_restore_success_dialog_title),
                getString(AppResources.StringIds.billing_restore_success_dialog_message),
                TAG_RESTORE_SUCCEEDED
            )
        } else {
            showDialog(
                getString(AppResources.StringIds.billing_no_restore_dialog_title),
                getString(AppResources.StringIds.billing_no_restore_dialog_message),
                TAG_NO_RESTORE
            )
        }
    }

    /**
     * Update [ListView] on UI thread.
     */
    private fun showProductList(subscription: ProductDetails?) {
        ProgressDialogs.dismissProgress(this)

        // On null, the progress is gone but the list stays empty.
        if (subscription == null) {
            return
        }

        listAdapter = ProductListAdapter()
        // The list always holds exactly this one product, so it sits at position 0.
        listAdapter?.setProducts(listOf(subscription))
        findViewById<ListView>(AppResources.ViewIds.product_list_view)!!
            .adapter = listAdapter
        findViewById<ListView>(AppResources.ViewIds.product_list_view)!!
            .setOnItemClickListener { parent, view, position, id ->
                onProductItemClick(parent, view, position, id)
            }
    }

    /**
     * Called when user click particular product.
     * Tapping the first item launches the subscription flow.
     */
    private fun onProductItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        viewId: Long
    ) {
        // Only row 0 starts the purchase; with a one-item list that is the shown product.
        if (position != 0) {
            return
        }
        // launch subscriptionManager
        ProgressDialogs.showProgress(this, AppResources.StringIds.loading_message)
        // The progress shown above is dismissed by the listener methods below, such as
        // onCheckResult, onPurchaseFailed, onCancelled and onError.
        subscriptionManager?.launchSubscription()
    }


    /**
     * Dispose subscriptionManager and finish view.
     */
    private fun disposeAndFinish() {
        // Clearing the field after release means a second call, from onDestroy after
        // navigateToPlayMode for example, does not release twice.
        subscriptionManager?.release()
        subscriptionManager = null

        finish()
    }

    /**
     * Show dialog with message.
     */
    private fun showDialog(title: String, message: String, tag: String) {
        // The tag is passed back to onChoiceClicked, which uses it to tell the dialogs apart.
        AlertDialogFragment
            .show(
                supportFragmentManager,
                tag,
                title,
                message,
                getString(AppResources.StringIds.billing_dialog_positive_button)
            )
    }

    // - PurchaseListener ----------------------------------------------------------------
    override fun onCancelled(subscriptionManager: PurchaseFlow?) {
        ProgressDialogs.dismissProgress(this@BillingActivity)
        Toast.makeText(
            this, getString(AppResources.StringIds.purchase_cancelled_message),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onDisconnected(subscriptionManager: PurchaseFlow?) {
        // The parameter shadows the field, so restorePurchases is called on the flow passed in,
        // not on the field.
        subscriptionManager?.restorePurchases()
    }

    override fun onError(subscriptionManager: PurchaseFlow?, errorCode: Int) {
        ProgressDialogs.dismissProgress(this)
        showDialog(
            getString(AppResources.StringIds.billing_error_dialog_title),
            getString(AppResources.StringIds.billing_error_dialog_message_with_code, errorCode),
            TAG_ERROR
        )
    }

    override fun onPurchaseQueried(subscriptionManager: PurchaseFlow?, subscription: ProductDetails?) {
        // runOnUiThread posts the list update to the main thread, where views must be changed; if
        // the call is already on that thread, it runs at once.
        runOnUiThread { showProductList(subscription) }
    }

    override fun onPurchaseFailed(subscriptionManager: PurchaseFlow?, errorCode: Int) {
        ProgressDialogs.dismissProgress(this)
        showDialog(
            getString(AppResources.StringIds.billing_purchase_failed_dialog_title),
            getString(AppResources.StringIds.billing_purchase_failed_dialog_message, errorCode),
            TAG_PURCHASE_FAILED
        )
    }

    /**
     * On true, the success dialog's button leads to play mode; on false, the generic error dialog
     * appears and only closes.
     */
    override fun onCheckResult(subscriptionManager: PurchaseFlow?, hasSubscription: Boolean) {
        ProgressDialogs.dismissProgress(this)
        if (hasSubscription) {
            showDialog(
                getString(AppResources.StringIds.billing_purchase_success_dialog_title),
                getString(AppResources.StringIds.billing_purchase_success_dialog_message),
                TAG_PURCHASE_SUCCEEDED
            )
        } else {
            showDialog(
                getString(AppResources.StringIds.billing_error_dialog_title),
                getString(AppResources.StringIds.billing_error_dialog_message),
                TAG_ERROR
            )
        }
    }

    override fun onVerificationFailed(subscriptionManager: PurchaseFlow?) {
        ProgressDialogs.dismissProgress(this)
        showDialog(
            getString(AppResources.StringIds.billing_restore_failed_dialog_title),
            getString(AppResources.StringIds.billing_restore_failed_dialog_message),
            TAG_RESTORE_FAILED
        )
    }

    // - AlertDialogFragment.Listener ----------------------------------------------------------------

    override fun onDialogCancelled(tag: String?, args: Bundle?) {
    }

    /**
     * Every button press dismisses the progress. Only tags that start with one of the two success
     * tags move on to play mode. The tag must be non-null, because tag!! throws otherwise.
     */
    override fun onChoiceClicked(tag: String?, args: Bundle?, which: Int, checked: Boolean) {
        ProgressDialogs.dismissProgress(this)
        // Navigate to play mode after a successful restore or purchase.
        if (tag!!.startsWith(TAG_RESTORE_SUCCEEDED) ||
            tag.startsWith(TAG_PURCHASE_SUCCEEDED)
            ) {
            navigateToPlayMode()
        }
    }

    // - Activity ----------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutIds.activity_billing)

        // The function reference hands the pressed View to onRestoreClick.
        findViewById<Button>(AppResources.ViewIds.restore_button)!!
            .setOnClickListener(::onRestoreClick)

        // Stays up until showProductList or one of the error callbacks dismisses it.
        ProgressDialogs.showProgress(this, AppResources.StringIds.loading_message)

        // Connect PurchaseFlow.
        subscriptionManager = PurchaseFlow(this, this)
    }

    override fun onDestroy() {
        // Releases the purchase flow before the activity is torn down.
        disposeAndFinish()

        super.onDestroy()
    }
}
