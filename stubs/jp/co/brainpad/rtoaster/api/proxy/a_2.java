/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

/** Proxy factory. */
public class a_2 {
    public static f_2 f(jp.co.brainpad.rtoaster.api.beans.c_2 conf) {
        return new f_2();
    }
}
