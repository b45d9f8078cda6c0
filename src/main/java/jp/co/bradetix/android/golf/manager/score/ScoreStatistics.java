/*
 * Aggregates shot counts across players into ratios. summarize walks every player's HoleShots
 * together with the matching PlayerScore stroke counts and tallies the raw counts. It then passes
 * them to the constructor, which divides them once and stores the results.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.List;

public class ScoreStatistics {

  /** ショット数 (距離が設定されている打数) */
  public final int shotCount;
  /** スコア集計用 <br> 打数が3を超えるホールのショット数 */
  public final int hitCount;
  /** スコア集計用 <br> キープフェアウェイ数 (打数が3を超えるホールのみ) */
  public final int keepFairwayCount;
  /** スコア集計用 <br> フック打数 */
  public final int hookCount;
  /** スコア集計用 <br> スライス打数 */
  public final int sliceCount;
  /** スコア集計用 <br> ストレート打数 */
  public final int straightCount;

  /** 狙った距離以内に収めた打数 */
  public final int successCount;
  /** 狙った距離以内に収めた距離の合計 */
  public final int successDistanceSum;

  /*statistics*/
  /** フック率 = フック打数 / 総打数 */
  public final float hookRate;
  /** スライス率 =スライスした打数 / 総打数 */
  public final float sliceRate;
  /** ストレート率 = ストレート打数 / 総打数 */
  public final float straightRate;
  /** キープ率 = キープフェアウェイ数 / 打数が3を超えるホールのショット数 */
  public final float keepFairwayRate;

  /** 成功率 = 狙った距離以内に打てた打数 / 総打数 */
  public final float successRate;
  /** 狙った距離以内に打てた距離の平均 = 狙った距離以内に収めた距離の合計 / 狙った距離以内に打てた打数 */
  public final float averageSuccessDistance;

  public ScoreStatistics(
      int shotCount, int hitCount,
      int keepFairwayCount, int hookCount, int sliceCount, int straightCount,
      int successCount, int successDistanceSum)
  {
    // Any ratio whose divisor is zero or negative is stored as NaN, so callers must test with
    // Float.isNaN, since NaN compares unequal to everything.
    float error = Float.NaN;

    this.shotCount = shotCount;
    this.hitCount = hitCount;
    this.keepFairwayCount = keepFairwayCount;
    this.hookCount = hookCount;
    this.sliceCount = sliceCount;
    this.straightCount = straightCount;
    this.successCount = successCount;
    this.successDistanceSum = successDistanceSum;

    if (shotCount <= 0) {
      this.hookRate = error;
      this.sliceRate = error;
      this.straightRate = error;
      this.successRate = error;
      this.keepFairwayRate = error;

      this.averageSuccessDistance = error;
      return;
    }
    // e.g. shotCount 10 with hookCount 3 gives a hook rate of 0.3.
    this.hookRate = (float)hookCount / (float)shotCount;
    this.sliceRate = (float)sliceCount / (float)shotCount;
    this.straightRate = (float)straightCount / (float)shotCount;
    this.successRate = (float)successCount / (float)shotCount;
    if (hitCount <= 0) {
      this.keepFairwayRate = error;
    }
    else {
      this.keepFairwayRate = (float)keepFairwayCount / (float)hitCount;
    }
    if( successCount <= 0 ) {
      this.averageSuccessDistance = error;
    }
    else {
      this.averageSuccessDistance = (float)successDistanceSum / (float)successCount;
    }
  }

  /**
   * 全プレイヤーのデータを合算して作成
   * @param shotsAllPlayers
   * @param playersScore
   */
  public static ScoreStatistics summarize(List<HoleShots> shotsAllPlayers, List<PlayerScore> playersScore) {
    int shotCount = 0;
    int hitCount = 0;
    int keepFairwayCount = 0;
    int hookCount = 0;
    int sliceCount = 0;
    int straightCount = 0;
    int successCount = 0;
    int successDistanceSum = 0;

    final int playerCount = shotsAllPlayers.size();
    for (int i = 0; i < playerCount; ++i) {
      HoleShots holeShots = shotsAllPlayers.get(i);

      int holeCount = holeShots.shots.size();
      // The shot position h also serves as the hole number when looking up strokes for player i.
      for(int h = 0; h < holeCount; ++h){
        Shot shot = holeShots.shots.get(h);
        // A shot with zero or negative distance is treated as unset and contributes to no count.
        if (shot.distance > 0) {
          ++shotCount;
          int strokes = strokeAt(i, h, playersScore);
          if (3 < strokes) {
            ++hitCount;
            keepFairwayCount
              += (shot.fairwayResult == AimDirection.KEEP_FAIRWAY)
                ? 1 : 0;
          }
          // Ballistic tallies use only counted shots, so their rates share the shotCount divisor.
          switch (shot.ballisticType) {
          case BALLISTIC_HOOK:
            ++hookCount;
            break;
          case BALLISTIC_SLICE:
            ++sliceCount;
            break;
          case BALLISTIC_STRAIGHT:
            ++straightCount;
            break;
          }
          // e.g. distance 5, offset 2 and 5 strokes give 3 <= 3, a success adding 2 to the sum;
          // with no stroke data strokes is 0, and success then needs distance - offset <= -2.
          if (shot.distance - shot.offset <= strokes - 2) {
            ++successCount;
            successDistanceSum += shot.offset;
          }
        }
      }
    }

    return new ScoreStatistics(
      shotCount, hitCount,
      keepFairwayCount, hookCount, sliceCount, straightCount,
      successCount, successDistanceSum);
  }
  /**
   * Returns 0 when the player list is null or too short, and PlayerScore.strokeAt also returns 0
   * for an out-of-range hole.
   */
  private static int strokeAt(int playerNo, int holeNumber, List<PlayerScore> playersScore){
    if(playersScore == null) return 0;
    return (playerNo >=0 && playersScore.size() > playerNo)?playersScore.get(playerNo).strokeAt(holeNumber):0;
  }
}
