/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

import jp.co.brainpad.rtoaster.api.beans.d_2;
import jp.co.brainpad.rtoaster.api.beans.e_2;

/** Proxy: tracking (a) and recommendation (b). Neither is sent, so both answer null, not OK. */
public class f_2 {
    public g_2 a(e_2 trackingParam) throws i_2 {
        return null;
    }

    public g_2 b(d_2 recommendParam) throws i_2 {
        return null;
    }
}
