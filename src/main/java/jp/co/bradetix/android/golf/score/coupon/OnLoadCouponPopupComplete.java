/*
 * Callback that takes whether to show the coupon popup and its URL.
 */
package jp.co.bradetix.android.golf.score.coupon;

public interface OnLoadCouponPopupComplete {  
    public void loadCouponPopup(boolean  isLoad ,String url);  
}
