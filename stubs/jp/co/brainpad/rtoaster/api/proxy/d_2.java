/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

/** Listener of a request. */
public interface d_2 {
    void cancel();

    void preExecute();

    void progressUpdate(Integer... values);

    void postExecute(j_2 result);
}
