/*
 * Holds one received batch of player entries with its session, group, packet count and index; the
 * entries are copied through an array into an unmodifiable list, so later edits to the caller's
 * list do not show through.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import player.PlayerEntry;

public final class ScoreBatch {
    public final int sessionId;
    public final int groupId;
    public final int groupSize;
    public final int itemIndex;
    public final List<PlayerEntry> entries;

    public ScoreBatch(int sessionId, int groupId, int groupSize, int itemIndex, List<PlayerEntry> entries) {
        this.sessionId = sessionId;
        this.groupId = groupId;
        this.groupSize = groupSize;
        this.itemIndex = itemIndex;
        this.entries = Collections.unmodifiableList(Arrays.asList(entries.toArray(new PlayerEntry[entries.size()])));
    }
}
