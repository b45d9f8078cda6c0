/*
 * Queues RoundScore snapshots for upload and paces the sending through ScoreCallback events, with
 * every method synchronized on the queue. currentRound hands out the head and moves to TRANSMIT;
 * onLoaded moves TRANSMIT to BUFFERED and records the time; once bufferDelayMs has passed, onSaved
 * drops the head and returns to NOT_TRANMSIT. While BUFFERED, currentRound returns null until
 * transmitDelayMs has passed. onDataChanged empties the queue and resets the state.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * アップロード待ちのコースリストを管理します。
 */
public class UploadQueue implements ScoreCallback {
	@SuppressWarnings("unused")
	public static final String QUEUE_TAG = "q";

	private final Deque<RoundScore> pending;
	private final long bufferDelayMs;
	private final long transmitDelayMs;

	private long bufferStartMs;
	private UploadState state;

	private enum UploadState {
		NOT_TRANMSIT,
		TRANSMIT,
		BUFFERED,
	}


	/**
	 * バッファリング時間をミリ秒単位で指定
	 *
	 * @param bufferDelay リクエスト バッファリング時間
	 * @param transmitDelay 送信リクエスト バッファリング時間
	 */
	public UploadQueue(int bufferDelay, int transmitDelay) {
		this.pending = new LinkedList<RoundScore>();
		this.bufferDelayMs = bufferDelay;
		this.transmitDelayMs = transmitDelay;
	}

	/**
	 * True once at least threashold ms have passed since start: start 1000, threashold 500 and now
	 * 1500 give true.
	 */
	private boolean isElapsed(long start, long threashold) {
		long now = System.currentTimeMillis();
		String.format("threashold %d : %d - %d = %d", threashold, now, start, now - start);
		if (threashold <= System.currentTimeMillis() - start) {
			return true;
		}

		return false;
	}

	private RoundScore pollPending() {
		RoundScore round;

		while (!pending.isEmpty()) {
			round = pending.peek();

			// Attested rounds are returned even if repeated. An unattested head with a later copy
			// is dropped unless it is being sent, so the newest copy is sent.
			if (round.attested || state == UploadState.TRANSMIT || state == UploadState.BUFFERED) {
				return round;
			}
			if (!hasDuplicate(round.roundNumber)) {
				return round;
			}

			// Only the head is dropped, and the loop then checks the new head.
			pending.remove(round);

			StringBuilder sb = new StringBuilder();
			sb.append("重複を削除 ");
			sb.append(round.roundNumber);
		}

		return null;
	}

	/**
	 * The head counts as one occurrence, so true means at least two queued rounds share the
	 * number.
	 */
	private boolean hasDuplicate(int index) {
		boolean found = false;

		for (RoundScore round : pending) {
			if (round.roundNumber == index) {
				if (found) {
					return true;
				}

				found = true;
			}
		}

		return false;
	}

	private void removeDuplicates(int index, int start) {
		StringBuilder sb = null;

		int i = 0;
		for (Iterator<RoundScore> it = pending.iterator(); it.hasNext(); ++i) {
			RoundScore round = it.next();
			sb = new StringBuilder();
			sb.append("iterate course ");
			sb.append(round.roundNumber);

			// Positions before start are kept, so start 1 protects a head that may be in flight;
			// attested rounds are never removed.
			if (start > i) {
				continue;
			}

			if (!round.attested && round.roundNumber == index) {
				it.remove();
			}
		}
	}

	@Override
	public synchronized void onLoaded() {
		if (state != UploadState.TRANSMIT) {
			return;
		}

		state = UploadState.BUFFERED;
		bufferStartMs = System.currentTimeMillis();
	}

	@Override
	public synchronized void onCleared() {
		state = UploadState.NOT_TRANMSIT;
	}

	@Override
	public synchronized void onRoundUpdated(RoundScore round) {
		if (round == null) {
			return;
		}

		// 10件を超えた場合は同じコースの未認証データを間引く。
		if (pending.size() > 10) {
			// 未送信状態でなければ先頭の要素は対象外とする。
			int start = state == UploadState.NOT_TRANMSIT ? 0 : 1;

			removeDuplicates(round.roundNumber, start);
		}

		pending.add(round);
	}

	@Override
	public synchronized void onSaved() {
		// The head, which is the round just sent, is removed only after a load was reported and
		// bufferDelayMs has passed.
		if (state == UploadState.BUFFERED && isElapsed(bufferStartMs, bufferDelayMs)) {
			pending.poll();
			state = UploadState.NOT_TRANMSIT;
		}
	}

	@Override
	public synchronized void onRoundsUpdated(List<RoundScore> rounds) {
		if (rounds == null) {
			return;
		}

		for (RoundScore round : rounds) {
			onRoundUpdated(round);
		}
	}

	@Override
	public synchronized void onDataChanged() {
		pending.clear();
		bufferStartMs = 0;
		state = UploadState.NOT_TRANMSIT;
	}

	@Override
	public synchronized RoundScore currentRound() {
		// After transmitDelayMs in BUFFERED, pollPending returns the same head without dropping
		// duplicates, so it is handed out again and the state goes back to TRANSMIT.
		if (state == UploadState.BUFFERED && !isElapsed(bufferStartMs, transmitDelayMs)) {
			return null;
		}

		RoundScore round = pollPending();
		state = round == null ? UploadState.NOT_TRANMSIT : UploadState.TRANSMIT;

		if (round != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("course index ");
			sb.append(round.roundNumber);
		}

		return round;
	}


	@Override
	public synchronized boolean isBusy() {
		// The head stays queued while it is being sent, so this is true until onSaved or
		// onDataChanged removes it.
		return !pending.isEmpty();
	}
}
