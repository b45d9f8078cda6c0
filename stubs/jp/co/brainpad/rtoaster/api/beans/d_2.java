/*
 * Stand-in for the Rtoaster recommendation SDK (no registry serves it), under the names the app
 * calls. It does no network work.
 */
package jp.co.brainpad.rtoaster.api.beans;

import java.util.ArrayList;
import java.util.TreeMap;

import jp.co.brainpad.rtoaster.api.proxy.c_2;

/** A recommendation request. */
public class d_2 {
    public d_2(long itemId, TreeMap<String, String> attrs, ArrayList<String> filter, c_2 callback) {
    }
}
