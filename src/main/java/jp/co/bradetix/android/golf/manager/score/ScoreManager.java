/*
 * Holds the scores of up to four players as one ScoreSheet each, indexed by player slot and then
 * by a round or hole number, plus the list of attested numbers whose data is locked against edits.
 * Bulk data enters through load, which wipes everything first. Edits go through a single ScoreBook
 * session from beginSession, whose Committer pushes exported entries and attest requests into
 * applyUpdates and then ends the session. Readers get fresh RoundScore or HoleShots snapshots,
 * every public method is synchronized on this instance, and changes are reported to the Listener
 * and ScoreCallback.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * アプリのスコア記録管理
 */
public class ScoreManager {

  public static final String TAG = "n";

  public static final int PLAYER_COUNT = 4;

  private final List<ScoreSheet> sheets;

  private final List<String> playerNames;
  private final List<Integer> attestedHoles;
  private final List<RoundScore> attestedRounds; 
  
  private ScoreBook session;
  /**
   * Accepts a commit only from the session currently held, so a stale ScoreBook gets false. After
   * a commit the session is released, and the next beginSession creates a fresh one.
   */
  private final ScoreBook.Committer sessionListener = new ScoreBook.Committer() {
    private final List<ScoreEntry> pendingUpdates = new ArrayList<ScoreEntry>();
    private final List<Integer> pendingHoles = new ArrayList<Integer>();

    @Override
    public boolean apply(ScoreBook session) {
      if ((ScoreManager.this.session == null) | (ScoreManager.this.session != session)) {
        return false;
      }
      else {
        ScoreManager.this.session.exportTo(pendingUpdates, pendingHoles);
        applyUpdates(pendingUpdates, pendingHoles);
        ScoreManager.this.session = null;
        return true;
      }
    }
  };

  private boolean loaded;
  private AttestType attestType;

  public interface Listener {
    void onChanged();
    void onNamesChanged();
  }
  private Listener listener;
  private ScoreCallback callback;

  public ScoreManager() {
    List<ScoreSheet> tmp = new ArrayList<ScoreSheet>();
    for (int i = 0; i < PLAYER_COUNT; ++i) { tmp.add(new ScoreSheet()); }
    sheets = Collections.unmodifiableList(tmp);

    playerNames = new ArrayList<String>();

    attestedHoles = new ArrayList<Integer>();

    attestedRounds = new ArrayList<RoundScore>();

    attestType = AttestType.SCORE_ATTEST_HALF;
  }

  private void clearState() {
    for (ScoreSheet sheet : sheets) {
      sheet.resetAll();
    }
    attestedHoles.clear();
    attestedRounds.clear();
    if (callback != null) {
      callback.onDataChanged();
    }
    session = null;
  }

  /**
   * Integer elements are unboxed for ==, so values are compared, not references.
   */
  private boolean containsNumber(List<Integer> numbers, int number) {
    for (Integer n: numbers) {
      if (n == number) {
        return true;
      }
    }
    return false;
  }
  /**
   * The temporary list is cleared and refilled on each call; RoundScore copies it, so callers can
   * reuse one list across numbers.
   */
  private RoundScore buildRound(int holeNo, List<HoleShots> tmp) {
    tmp.clear();
    for (int pi = 0; pi < sheets.size(); ++pi) {
      ScoreSheet sheet = sheets.get(pi);
      tmp.add(sheet.getHoleShots(holeNo));
    }

    boolean attested = containsNumber(attestedHoles, holeNo);
    return new RoundScore(holeNo, attested, tmp);
  }
  /**
   * Removes every occurrence, not just the first.
   */
  private void removeNumber(Iterable<Integer> numbers, int number) {
    for (Iterator<Integer> it = numbers.iterator(); it.hasNext(); ) {
      int n = it.next();
      if (n == number) { it.remove(); }
    }
  }
  /**
   * Entries are written before attest requests are recorded, so one commit can both fill a number
   * and attest it; after that the number rejects further entries.
   */
  private synchronized boolean applyUpdates(List<ScoreEntry> updatedEntries, List<Integer> requestedHoles) {
    List<Integer> updatedHoles = new ArrayList<Integer>();
    boolean added = false;
    // Only slots that have a name accept entries; e.g. with two names set, an entry for player
    // index 2 or 3 is dropped even though four sheets exist.
    int players = Math.min(playerNames.size(), sheets.size());
    for (ScoreEntry entry: updatedEntries) {
      if (entry.holeNo < 0 || entry.playerIndex < 0 || players <= entry.playerIndex) {
        continue; // invalid
      }
      if (containsNumber(this.attestedHoles, entry.holeNo)) {
        continue; // 確定済みは変更しない
      }
      // setShot reports true only when the stored value actually changes, so rewriting the same
      // shot triggers no update.
      if (sheets.get(entry.playerIndex).setShot(entry.holeNo, entry.shotIndex, entry.shot)) {
        if (!containsNumber(updatedHoles, entry.holeNo)) {
          updatedHoles.add(entry.holeNo);
          added = true;
        }
      }
    }

    for (Integer number: requestedHoles) {
      if (containsNumber(this.attestedHoles, number)) {
        continue; // existing no
      }
      this.attestedHoles.add(number);
      new StringBuilder().append("request attest score : ").append(number);
      if (!containsNumber(updatedHoles, number)) {
        new StringBuilder().append("add attested score : ").append(number);
        updatedHoles.add(number);
        added = true;
      }
    }

    // With no change and no new attestation, nothing is rebuilt and the callback is not called.
    if (!added) {
      return false;
    }
    // Rounds are rebuilt after all writes, so each snapshot and each callback sees the final
    // state; attested snapshots are also kept in attestedRounds.
    for (RoundScore r : roundsFor(updatedHoles)) {
      if (r.attested) {
        this.attestedRounds.add(r);
      }
      if (callback != null) {
        callback.onRoundUpdated(r);
      }
    }
    
    return true;
  }

  /**
   * Builds one snapshot per listed number in list order; duplicate numbers yield duplicate rounds.
   */
  synchronized public void fillRounds(List<RoundScore> dst, List<Integer> holeNos) {
    dst.clear();
    List<HoleShots> tmp = new ArrayList<HoleShots>();
    for (int number: holeNos) {
      dst.add(buildRound(number, tmp));
    }
  }
  synchronized public void fillHoles(List<HoleShots> dst, int playerIndex, int beginHoleNo, int endHoleNo) {
    dst.clear();
    // Player indexes at or beyond the named-player count leave dst empty; the number range is
    // inclusive at both ends.
    if (playerIndex < Math.min(playerNames.size(), sheets.size())) {
      ScoreSheet sheet = sheets.get(playerIndex);
      for (int number = beginHoleNo; number <= endHoleNo; ++number) {
        dst.add(sheet.getHoleShots(number));
      }
    }
  }
  synchronized public void load(List<RoundScore> src) {
    // A busy callback or unsaved session edits make load return without touching any state;
    // otherwise everything, an open session included, is cleared first.
    if ((callback != null) && callback.isBusy())
    {
      return; // defer
    }
    else if( (session != null) && session.hasPendingChanges())
    {
      return; // defer
    }
    else {
      clearState();
      loaded = true;
    }
    int players = sheets.size();
    // Players beyond the four sheets are ignored, and each round's attested flag is carried into
    // attestedHoles, while attestedRounds stays empty after a load.
    for (RoundScore r: src) {
      int pi = 0;
      for (HoleShots score: r.holeShots) {
        if (players <= pi) {
          break;
        }
        sheets.get(pi).setRow(r.roundNumber, score);
        ++pi;
      }
      if (r.attested && !containsNumber(attestedHoles, r.roundNumber)) {
        attestedHoles.add(r.roundNumber);
      }
    }
    if (this.listener != null) {
      this.listener.onChanged();
    }
  }
  synchronized public void setPlayerNames(List<String> names) {
    playerNames.clear();
    // Names past the fourth are dropped, which also caps how many players accept entries.
    final int n = Math.min(names.size(), sheets.size());
    for (int i = 0; i < n; ++i) {
      playerNames.add(names.get(i));
    }
    if (listener != null) {
      listener.onNamesChanged();
    }
  }


  synchronized public ScoreBook beginSession(int beginHoleNo, int endHoleNo) {
    // Only one session exists at a time; a repeated call returns the open one whatever range is
    // requested.
    if (session != null) {
      return session;
    }
    else {
      List<RoundScore> tmp = new ArrayList<RoundScore>();
      collectRounds(tmp, beginHoleNo, endHoleNo);
      session = new ScoreBook(tmp, sessionListener);
      return session;
    }
  }
  synchronized public void endSession() {
    session = null;
  }
  synchronized public void clearHole(int holeNo) {
    // Ignored while the session holds pending changes; otherwise the number's rows are reset to
    // empty and its attested mark removed, which reopens it for edits.
    if ((session == null) || !session.hasPendingChanges()) {
      for (ScoreSheet sheet: sheets) {
        sheet.resetRow(holeNo);
      }
      removeNumber(attestedHoles, holeNo);
    }
  }
  synchronized public boolean hasPlayer(String playerName) {
    return playerNames.contains(playerName);
  }

  synchronized public List<RoundScore> roundsFor(List<Integer> holeNos) {
    List<RoundScore> dst = new ArrayList<RoundScore>();
    fillRounds(dst, holeNos);
    return dst;
  }
  synchronized public List<HoleShots> holesFor(int playerIndex, int beginHoleNo, int endHoleNo) {
    List<HoleShots> dst = new ArrayList<HoleShots>();
    fillHoles(dst, playerIndex, beginHoleNo, endHoleNo);
    return dst;
  }

  synchronized public void copyPlayerNames(List<String> names) {
    /* getter of playerNames */
    names.clear();
    names.addAll(playerNames);
  }
  synchronized public AttestType getAttestType() {
    return attestType;
  }
  synchronized public int attestedCount() {
    return attestedHoles.size();
  }
  
  public synchronized List<Integer> getAttestedNumbers() {
    return new ArrayList<Integer>(attestedHoles);
  }
  public synchronized String[] getPlayerNamesArray() {
    /* create array (len=playerCount) of playername*/
    return playerNames.toArray(new String[playerNames.size()]);
  }
  public synchronized boolean isAttested(int holeNo) {
    return containsNumber(attestedHoles, holeNo);
  }
  public synchronized boolean isLoaded() {
    return loaded;
  }
  /**
   * Unlike load, also forgets player names and the loaded flag; the Listener is not notified.
   */
  public synchronized void clearAll() {
    clearState();
    loaded = false;
    playerNames.clear();
  }

  synchronized public void setAttestType(AttestType attestType) {
    this.attestType = attestType;
  }
  synchronized public void setListener(Listener newOne) {
    listener = newOne;
  }
  synchronized public void setCallback(ScoreCallback newOne) {
    callback = newOne;
  }
  /**
   * 指定ホール別ショットデータの作成
   * @param dst
   * @param beginHoleNo
   * @param endHoleNo
   */
  synchronized public void collectRounds(List<RoundScore> dst, int beginHoleNo, int endHoleNo) {
    dst.clear();
    List<HoleShots> tmp = new ArrayList<HoleShots>();
    for (int number = beginHoleNo; number <= endHoleNo; ++number) {
      dst.add(buildRound(number, tmp));
    }
  }
}
