/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.beans;

import java.net.URI;

/** Connection settings of a proxy. */
public class c_2 {
    public c_2(String accountId, String deviceToken, URI appUri, String ip, String device, String os, String version) {
    }
}
