/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves: only
 * the members PurchaseFlow uses. There is no store on this machine: it lists the subscriptions asked
 * for, but holds no purchase and never completes a purchase flow, so every check answers unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

/** One purchase the store holds. The stand-in store holds none, so nothing creates one. */
public final class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
