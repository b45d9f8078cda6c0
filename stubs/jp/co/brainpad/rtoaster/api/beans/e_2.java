/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.beans;

import java.net.URI;
import java.util.Map;

import jp.co.brainpad.rtoaster.api.proxy.c_2;

/** A tracking request. */
public class e_2 {
    public e_2(int itemId, URI uri, Map<String, String> attrs, c_2 callback) {
    }
}
