/*
 * Collects score batches of one session and group until the count given by the first batch's
 * groupSize has arrived, then returns their player entries in arrival order. setSessionId must be
 * called first, because batches whose session differs are ignored. A batch from a new group
 * restarts the collection, and a repeated item index is dropped.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.ArrayList;
import java.util.List;
import player.PlayerEntry;

/**
 * 同一セッション・同一グループのパケットを集める。
 */
public class PacketCollector {
    private final List<ScoreBatch> entries = new ArrayList<>();
    private int sessionId;
    private int groupId;
    private int expectedCount;

    public PacketCollector() {
        reset();
    }

    /**
     * 受信済みのパケットかどうかを判定する
     */
    private boolean hasPacketIndex(int n) {
        for (ScoreBatch m : entries) {
            if (m.itemIndex == n) {
                return true;
            }
        }
        return false;
    }

    private void reset() {
        sessionId = Integer.MIN_VALUE;
        groupId = Integer.MIN_VALUE;
        expectedCount = Integer.MIN_VALUE;
        entries.clear();
    }

    public List<PlayerEntry> getEntries() {
        List<PlayerEntry> list = new ArrayList<>();
        for (ScoreBatch m : entries) {
            list.addAll(m.entries);
        }
        return list;
    }

    public boolean isComplete(){
        // expectedCount stays at Integer.MIN_VALUE until a batch is accepted, and a groupSize of 0
        // also keeps this false.
        if (expectedCount <= 0) {
            return false;
        }
        return entries.size() >= expectedCount;
    }

    public void setSessionId(int sessionId) {
        if (this.sessionId != sessionId) {
            reset();
        }
        this.sessionId = sessionId;
    }

    public void addPacket(ScoreBatch m) {
        if (sessionId != m.sessionId) {
            return;
        }
        // entries is empty before the first accepted batch, so that batch's groupSize sets the
        // expected count, and later batches of the same group keep it.
        if (entries.isEmpty() || groupId != m.groupId) {
            groupId = m.groupId;
            expectedCount = m.groupSize;
            entries.clear();
        }
        if (!hasPacketIndex(m.itemIndex)) {
            entries.add(m);
        }
    }

}
