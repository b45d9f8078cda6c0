package jp.co.bradetix.android.golf.manager.score;

/**
 * One drafted shot of a player on a hole.
 */
public final class ScoreEntry {
    public final int playerIndex;
    public final int holeNo;
    public final int shotIndex;
    public Shot shot;

    public ScoreEntry(int playerIndex, int holeNo, int shotIndex) {
        this.playerIndex = playerIndex;
        this.holeNo = holeNo;
        this.shotIndex = shotIndex;
    }
}
