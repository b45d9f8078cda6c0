/*
 * Keeps draft shot edits as ScoreEntry overlays above course data read through a CourseProvider,
 * so getScore, hasMissingScore and sumScores check the draft list first and fall back to the
 * provider. markPending records course indexes awaiting upload, and commit hands the whole book to
 * a Committer once. After commit, clear, setScore and markPending return without effect.
 * CourseList2 is a list-backed provider that matches rounds by roundNumber.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * スコアのドラフト状態を保持し{@link Committer}に反映します。
 */
public class ScoreBook {
	private final CourseProvider courses;
	private final List<ScoreEntry> entries;
	private final List<Integer> pendingHoles;
	private final Committer committer;

	private boolean committed;

	/**
	 * Returns the first entry matching all three keys; setScore keeps at most one entry per key
	 * triple.
	 */
	private ScoreEntry findEntry(int hole, int round, int shotIndex) {
		for (ScoreEntry entry : entries) {
			if (entry.playerIndex == hole && entry.holeNo == round && entry.shotIndex == shotIndex) {
				return entry;
			}
		}

		return null;
	}

	private void removeEntry(int hole, int round, int shotIndex) {
		for (Iterator<ScoreEntry> it = entries.iterator(); it.hasNext();) {
			ScoreEntry entry = it.next();
			if (entry.holeNo == round && entry.playerIndex == hole && entry.shotIndex == shotIndex) {
				it.remove();
			}
		}
	}

	{
		// Set in an initializer so every constructor, including the empty one, starts with empty
		// draft and pending lists.
		entries = new ArrayList<ScoreEntry>();
		pendingHoles = new ArrayList<Integer>();
	}

	public ScoreBook(CourseProvider courses, Committer committer) {
		this.courses = courses;
		this.committer = committer;
	}

	public void clear() {
		if (committed) {
			return;
		}

		entries.clear();
		pendingHoles.clear();
	}

	/**
	 * スコアをコミットします。
	 */
	public boolean commit() {
		if (committed || committer == null) {
			return false;
		}

		// The flag is set before apply runs, so a false result from the Committer still leaves the
		// book committed, and a second call returns false without retrying.
		committed = true;
		return committer.apply(this);
	}


	/**
	 * 認証可能なコースを取得します。
	 *
	 * @param type 認証種別
	 * @param holeCount ホール数
	 * @param course 開始コースインデックス
	 * @param upto 終了コースインデックス
	 * @param result 認証可能なコース一覧
	 */
	public void collectAttestHoles(AttestType type, int holeCount, int course, int upto, List<Integer> result) {
		// The caller's list is emptied first, so it never keeps earlier results; a holeCount of
		// zero or less returns it empty.
		result.clear();
		if (holeCount <= 0) {
			return;
		}

		// Courses are checked from course to upto inclusive. A course qualifies when it exists, is
		// not attested and has all nine shot slots filled for each of its first holeCount holes.
		for (; course <= upto; ++course) {
			RoundScore round = courses.findCourse(course, null);
			if (round != null && !round.attested) {
				if (!hasMissingScore(course, holeCount, 9)) {
					result.add(course);
				}
			}
		}

		switch (type) {
		case SCORE_ATTEST_ROUND:
		case SCORE_ATTEST_SHOTGUN:
			// Round and shotgun attestation need at least two qualifying courses: with courses 1
			// to 3 and only course 2 qualifying, the list is emptied; with 2 and 3 qualifying, it
			// is kept.
			if (result.size() < 2) {
				result.clear();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 認証状態を取得します。
	 *
	 * @param index コースインデックス
	 */
	public boolean isCourseLocked(int index) {
		RoundScore round = courses.findCourse(index, null);
		return (round != null) && round.attested;
	}


	/**
	 * 未送信か否かを取得します。
	 *
	 * @return 未送信なら {@code true}
	 */
	public boolean hasPendingChanges() {
		if (!entries.isEmpty()) {
			return true;
		}

		return !pendingHoles.isEmpty();
	}


	/**
	 * 入力途中のコースか否かを取得します。
	 *
	 * @param course コースインデックス
	 * @param holeCount ホール数
	 */
	public boolean isIncomplete(int course, int holeCount) {
		return hasMissingScore(course, holeCount, 9);
	}


	/**
	 * 入力途中のコースか否かを取得します。
	 *
	 * @param course コースインデックス
	 * @param holeCount ホール数
	 * @param shotCount ショット数
	 */
	public boolean hasMissingScore(int course, int holeCount, int shotCount) {
		// Checks holeCount × shotCount slots and stops at the first gap. For each slot a draft
		// entry wins over the provider's list, and a slot past the end of that list, a null shot
		// or a distance of zero or less counts as missing. Example: holeCount 2 and shotCount 9
		// check 18 slots.
		for (int i = 0; i < holeCount; ++i) {
			List<Shot> shots = courses.getHoleScores(i, course, null);

			for (int j = 0; j < shotCount; ++j) {
				Shot shot;

				ScoreEntry entry = findEntry(i, course, j);
				if (entry != null) {
					shot = entry.shot;
				}
				else if (shots != null && j < shots.size()) {
					shot = shots.get(j);
				}
				else {
					shot = null;
				}

				if (shot == null || shot.distance <= 0) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * スコアを取得します。
	 *
	 * @param hole ホール インデックス
	 * @param course コースインデックス
	 * @param index ショットインデックス
	 */
	public Shot getScore(int hole, int course, int index) {
		// A draft entry overrides the provider; otherwise the provider's value is returned, with
		// Shot.EMPTY passed as its fallback.
		ScoreEntry entry = findEntry(hole, course, index);
		if (entry != null) {
			return entry.shot;
		}

		return courses.getScoreOr(hole, course, index, Shot.EMPTY);
	}


	/**
	 * 未送信としてマーキングします。
	 *
	 * @param course コースインデックス
	 */
	public void markPending(int course) {
		if (committed) {
			return;
		}

		// Unknown and already attested courses are never queued, and a course already in the list
		// is not added twice.
		RoundScore round = courses.findCourse(course, null);
		if (round == null || round.attested) {
			return;
		}

		for (int index: pendingHoles) {
			if (index == course) {
				return;
			}
		}

		pendingHoles.add(course);
	}


	/**
	 * 編集済みの内容をエクスポートします。
	 *
	 * @param entries スコアエントリ
	 * @param pending 未送信ホール
	 */
	public void exportTo(List<ScoreEntry> entries, List<Integer> pending) {
		// A null target is skipped; the copied entries are the same ScoreEntry objects the book
		// holds, so editing one changes the draft.
		if (entries != null) {
			entries.clear();
			entries.addAll(this.entries);
		}

		if (pending != null) {
			pending.clear();
			pending.addAll(pendingHoles);
		}
	}


	/**
	 * スコアを設定します。
	 *
	 * @param hole ホール インデックス
	 * @param course コースインデックス
	 * @param shotIndex ショットインデックス
	 * @param shot スコア
	 */
	public void setScore(int hole, int course, int shotIndex, Shot shot) {
		if (committed) {
			return;
		}

		// Reuses the entry for this key triple so each slot has one draft value; a null shot is
		// stored as is, and later reads treat it as missing or as adding nothing.
		ScoreEntry entry = findEntry(hole, course, shotIndex);
		if (entry == null) {
			entry = new ScoreEntry(hole, course, shotIndex);
			entries.add(entry);
		}

		entry.shot = shot;
	}


	/**
	 * 打数の合計を取得します。
	 *
	 * @param hole ホールインデックス
	 * @param course 開始コースインデックス
	 * @param upto 終了コースインデックス
	 */
	public int sumScores(int hole, int course, int upto) {
		if (hole < 0) {
			return 0;
		}

		int sum = 0;
		// Sums distances over the courses from course to upto inclusive, skipping courses that are
		// unknown or have too few holes. Only slots in the provider's shot list are visited, each
		// replaced by a draft entry at the same index if one exists. Example: provider distances 4
		// and 5 with a draft of 3 at index 1 give 7.
		for (; course <= upto; ++course) {
			RoundScore round = courses.findCourse(course, null);
			if (round == null || hole >= round.holeShots.size()) {
				continue;
			}

			int index = 0;
			for (Shot shot : round.holeShots.get(hole).shots) {
				ScoreEntry entry = findEntry(hole, round.roundNumber, index++);
				if (entry != null) {
					shot = entry.shot;
				}

				if (shot != null) {
					sum += shot.distance;
				}
			}
		}

		return sum;
	}


	/**
	 * スコアを適用します。
	 */
	public static interface Committer {
		public boolean apply(ScoreBook scores);
	}


	/**
	 * コース スコアを取得します。
	 */
	public static interface CourseProvider {
		public RoundScore findCourse(int index, RoundScore fallback);

		public HoleShots findHoleShots(int hole, int course, HoleShots fallback);
		public Shot getScoreOr(int hole, int round, int shotIndex, Shot fallback);

		public List<Shot> getHoleScores(int hole, int round, List<Shot> fallback);
	}


	/**
	 * ラウンド スコアのリスト.
	 */
	public static class CourseList2 implements CourseProvider {
		public final List<RoundScore> courses;

		public CourseList2(List<RoundScore> courses) {
			// Copies the given list so later changes to the caller's list do not change which
			// rounds are found.
			this.courses = new ArrayList<RoundScore>();
			this.courses.addAll(courses);
		}

		@Override
		public RoundScore findCourse(int index, RoundScore fallback) {
			for (RoundScore round : this.courses) {
				if (round.roundNumber == index) {
					return round;
				}
			}

			return fallback;
		}

		@Override
		public HoleShots findHoleShots(int hole, int course, HoleShots fallback) {
			List<Shot> shots = getHoleScores(hole, course, null);
			if (shots == null) {
				return fallback;
			}

			return new HoleShots(shots);
		}

		@Override
		public Shot getScoreOr(int hole, int round, int shotIndex, Shot fallback) {
			if (shotIndex < 0) {
				return fallback;
			}

			List<Shot> shots = getHoleScores(hole, round, null);
			if (shots == null || shots.size() <= shotIndex) {
				return fallback;
			}

			return shots.get(shotIndex);
		}

		@Override
		public List<Shot> getHoleScores(int hole, int course, List<Shot> fallback) {
			if (hole < 0) {
				return fallback;
			}

			// Unlike findCourse, which stops at the first round with the number, this keeps
			// searching for a round with that number that also has enough holes.
			for (RoundScore round : courses) {
				if (round.roundNumber == course && hole < round.holeShots.size()) {
					return round.holeShots.get(hole).shots;
				}
			}

			return fallback;
		}
	}


	/**
	 * 空の{@link ScoreBook}を作成します。
	 */
	public ScoreBook() {
		this.courses = null;
		this.committer = null;
	}


	/**
	 * {@link CourseList2}を指定して{@link ScoreBook}を作成します。
	 */
	public ScoreBook(List<RoundScore> scores, Committer committer) {
		this(new CourseList2(scores), committer);
	}

}
