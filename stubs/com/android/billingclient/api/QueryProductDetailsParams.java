/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves: only
 * the members PurchaseFlow uses. There is no store on this machine: it lists the subscriptions asked
 * for, but holds no purchase and never completes a purchase flow, so every check answers unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    public static final class Product {
        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                return new Product(productId, productType);
            }
        }

        final String productId;
        final String productType;

        Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    final List<Product> productList;

    QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
