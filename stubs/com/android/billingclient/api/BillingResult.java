/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves: only
 * the members PurchaseFlow uses. There is no store on this machine: it lists the subscriptions asked
 * for, but holds no purchase and never completes a purchase flow, so every check answers unpaid.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
