/*
 * Drives one subscription product through Play Billing for an activity. The constructor builds the
 * client and connects. Successful setup queries the product's details, which launchSubscription
 * needs to open the purchase screen, and the store's answer arrives in onPurchasesUpdated. The
 * three checks query held subscription purchases; verifyAndRestore and restorePurchases also
 * acknowledge them. release ends the connection and nulls client, and every callback checks client
 * first, so nothing reaches the listener after release.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * The watch-navigation subscription on Play Billing. Connecting starts at construction; once the
 * client is set up the listener hears onDisconnected (the flow is ready for checks) and then
 * onPurchaseQueried with the subscription's details (null when the store has none). The product
 * id is the string resource billing_subscription_product_id.
 */
public class PurchaseFlow implements PurchasesUpdatedListener {

    /**
     * Every outcome reaches the caller through these methods; error and failure codes are
     * BillingClient response codes.
     */
    public interface PurchaseListener {
        void onCancelled(PurchaseFlow flow);

        void onDisconnected(PurchaseFlow flow);

        void onError(PurchaseFlow flow, int errorCode);

        void onPurchaseQueried(PurchaseFlow flow, ProductDetails subscription);

        void onPurchaseFailed(PurchaseFlow flow, int errorCode);

        void onCheckResult(PurchaseFlow flow, boolean hasSubscription);

        void onVerificationFailed(PurchaseFlow flow);
    }

    /**
     * The answer of one check; checkSubscription and verifyAndRestore call it at most once per
     * query.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    private final Activity activity;
    private final PurchaseListener listener;
    private final String productId;
    /**
     * Null after release; each callback and each public action tests it first and stops when it is
     * null.
     */
    private BillingClient client;
    /**
     * Set by the details query; it stays null until then, and is null if the store returned no
     * details.
     */
    private ProductDetails subscription;

    public PurchaseFlow(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.productId = activity.getString(R.string.billing_subscription_product_id);
        // The flow itself is the purchases listener, so results from the purchase screen come to
        // onPurchasesUpdated.
        this.client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A release before setup finished drops the answer.
                if (client == null) {
                    return;
                }
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onError(PurchaseFlow.this, result.getResponseCode());
                    return;
                }
                // Success is reported through onDisconnected before the details query starts.
                listener.onDisconnected(PurchaseFlow.this);
                querySubscription();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported as SERVICE_UNAVAILABLE. No reconnect is made here,
                // and nothing is reported after release.
                if (client != null) {
                    listener.onError(PurchaseFlow.this, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    private void querySubscription() {
        if (client == null) {
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build();
        client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        if (client == null) {
                            return;
                        }
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            listener.onError(PurchaseFlow.this, result.getResponseCode());
                            return;
                        }
                        // Only the first detail is used, since just one product was asked for; an
                        // empty answer sets subscription to null.
                        subscription = (list == null || list.isEmpty()) ? null : list.get(0);
                        listener.onPurchaseQueried(PurchaseFlow.this, subscription);
                    }
                });
    }

    /**
     * Opens the store's purchase screen for the subscription; the answer comes to onPurchasesUpdated.
     */
    public void launchSubscription() {
        if (client == null) {
            return;
        }
        // Launching needs details with at least one offer. Without them, including before the
        // query has answered, the listener gets ITEM_UNAVAILABLE.
        if (subscription == null || subscription.getSubscriptionOfferDetails() == null
                || subscription.getSubscriptionOfferDetails().isEmpty()) {
            listener.onError(this, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(subscription)
                .setOfferToken(subscription.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        BillingResult result = client.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
        // This code only tells whether the screen could open. OK reports nothing here, because the
        // purchase's outcome comes later to onPurchasesUpdated.
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onCancelled(this);
        } else if (code != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseFailed(this, code);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (client == null) {
            return;
        }
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onCancelled(this);
        } else if (code != BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseFailed(this, code);
        } else {
            // Unacknowledged purchases are acknowledged first. The result reports whether any
            // purchase in the list holds this product, without waiting for the acknowledgements.
            boolean held = acknowledge(purchases);
            listener.onCheckResult(this, held);
        }
    }

    /**
     * Acknowledges the held subscription purchases the store has not yet confirmed, with no answer
     * to the listener.
     */
    public void restorePurchases() {
        queryPurchases(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // A failed query is dropped without telling the listener.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    acknowledge(purchases);
                }
            }
        });
    }

    /**
     * Queries the held purchases, restores them and answers whether the subscription is held; a
     * failed query goes to onVerificationFailed instead.
     */
    public void verifyAndRestore(final ResultCallback callback) {
        queryPurchases(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onVerificationFailed(PurchaseFlow.this);
                    return;
                }
                // Passes on the same held answer that onPurchasesUpdated computes.
                callback.onResult(acknowledge(purchases));
            }
        });
    }

    /**
     * Answers whether the subscription is held; a failed query answers false.
     */
    public void checkSubscription(final ResultCallback callback) {
        queryPurchases(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                // holds is tested only when the query succeeded, and no acknowledgement is made.
                callback.onResult(result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && holds(purchases));
            }
        });
    }

    public void release() {
        if (client != null) {
            // Nulling after endConnection makes later callbacks and calls drop out.
            client.endConnection();
            client = null;
        }
    }

    private void queryPurchases(final PurchasesResponseListener responseListener) {
        if (client == null) {
            return;
        }
        client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        // Results that arrive after release are dropped, so the given listeners
                        // never run on a released flow.
                        if (client != null) {
                            responseListener.onQueryPurchasesResponse(result, purchases);
                        }
                    }
                });
    }

    private boolean holds(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Only a purchase in the PURCHASED state that includes this product id counts; a
                // pending one does not.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getProducts().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acknowledges each held, unacknowledged subscription purchase; answers whether one is held.
     */
    private boolean acknowledge(List<Purchase> purchases) {
        if (purchases == null || client == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            // Any purchased, unacknowledged subscription in the list is acknowledged, whatever its
            // product id, and the answer is ignored.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                client.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult result) {
                            }
                        });
            }
        }
        // The held answer does not depend on the acknowledgements, which run asynchronously; an
        // already acknowledged purchase still counts.
        return holds(purchases);
    }
}
