/*
 * Pairs a decoded score event type with the on-or-off flag sent with it.
 */
package jp.co.bradetix.android.golf.manager.message;

public class EventNotice {
    public final ScoreEventType type;
    public final boolean flag;

    public EventNotice(ScoreEventType type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }
}
