/*
 * Empty final class with no members, holding no state or behaviour.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.service;

public final class ServicePlaceholder {
}
