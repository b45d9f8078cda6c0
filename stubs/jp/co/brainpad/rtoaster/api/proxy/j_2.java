/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

/** A request's result: code (a), error (b) and reply text (c). */
public interface j_2 {
    g_2 a();

    Throwable b();

    String c();
}
