/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.proxy;

/** Result code. */
public enum g_2 {
    OK
}
