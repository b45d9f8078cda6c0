/*
 * Receives SimpleFacebook share results; errors arrive prefixed with ResultMessages.ERROR_MESSAGE.
 */
package jp.co.fennevo.reserve.library.social.facebook;

import android.os.Bundle;

public interface FacebookListener {
    void onComplete(Bundle bundle, String message);

    void onError(String error, Bundle bundle);
}
