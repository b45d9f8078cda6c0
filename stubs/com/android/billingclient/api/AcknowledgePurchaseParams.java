/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves: only
 * the members PurchaseFlow uses. There is no store on this machine: it lists the subscriptions asked
 * for, but holds no purchase and never completes a purchase flow, so every check answers unpaid.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }

    final String purchaseToken;

    AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
