/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

/** Callback of a request: its listener and time-out. */
public class c_2 {
    public c_2(d_2 listener, int timeoutMillis) {
    }
}
