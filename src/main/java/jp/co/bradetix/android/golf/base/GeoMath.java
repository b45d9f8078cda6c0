package jp.co.bradetix.android.golf.base;

import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import geometry.FloatPoint;
import geometry.IntPoint;

/**
 * 位置と角度の計算を提供する。
 */
public final class GeoMath {

	/**
	 * 中心と回転角度を指定して、座標を回転させる。
	 * @param centerX 中心の X 座標。
	 * @param centerY 中心の Y 座標。
	 * @param pointX 座標 X。
	 * @param pointY 座標 Y。
	 * @param radians 回転角度 (ラジアン)。
	 * @return 回転された座標。
	 */
	public static Point rotatePoint(double centerX, double centerY, double pointX, double pointY, double radians) {
		// Standard 2D rotation about the centre. In y-down screen coordinates a positive angle
		// turns clockwise.
		double cosA = Math.cos(radians);
		double sinA = Math.sin(radians);
		double dx = pointX - centerX;
		double dy = pointY - centerY;
		
		// Rounded to the nearest pixel, e.g. centre (0,0), point (10,0), pi/2 -> (0,10).
		int x = (int)Math.round(centerX + dx * cosA - dy * sinA);
		int y = (int)Math.round(centerY + dx * sinA + dy * cosA);
		
		return new Point(x, y);
	}

	/**
	 * 中心と回転角度を指定して、座標を回転させる。
	 * @param centerX 中心の X 座標。
	 * @param centerY 中心の Y 座標。
	 * @param pointX 座標 X。
	 * @param pointY 座標 Y。
	 * @param radians 回転角度 (ラジアン)。
	 * @return 回転された座標。
	 */
	public static PointF rotatePointF(double centerX, double centerY, double pointX, double pointY, double radians) {
		double cosA = Math.cos(radians);
		double sinA = Math.sin(radians);
		double dx = pointX - centerX;
		double dy = pointY - centerY;
		
		// Same as rotatePoint but not rounded.
		float x = (float)(centerX + dx * cosA - dy * sinA);
		float y = (float)(centerY + dx * sinA + dy * cosA);
		
		return new PointF(x, y);
	}

	/**
	 * 2 点間の角度を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return atan2 による角度 (v1 -> v2) (ラジアン)。
	 */
	public static double angleBetween(float x1, float y1, float x2, float y2) {
		float coordinateDx = x2 - x1;
		float coordinateDy = y2 - y1;
		// atan2 takes dy first; the result is in [-pi, pi], with 0 pointing along +x.
		double angle = Math.atan2(coordinateDy, coordinateDx);
		
		return angle;
	}

	/**
	 * 2 つのベクトルの間の符号付き角度を計算する。
	 * @param x1 X 成分 1。
	 * @param y1 Y 成分 1。
	 * @param x2 X 成分 2。
	 * @param y2 Y 成分 2。
	 * @return atan2(外積, 内積) による角度 (ラジアン)。
	 */
	public static double signedAngleBetweenVectors(float x1, float y1, float x2, float y2) {
		// Positive when v2 lies counterclockwise of v1 in y-up axes. A zero vector gives atan2(0,
		// 0) = 0.
		return Math.atan2(cross(x1, y1, x2, y2), dot(x1, y1, x2, y2));
	}

	/**
	 * 2 点間の方位を度で計算する（Y 軸上向き）。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 方位 (度)。
	 */
	public static double bearingDegrees(float x1, float y1, float x2, float y2) {
		// Turns a counterclockwise-from-+x angle into a clockwise-from-+y one. (0,0)->(0,1) gives
		// 0 and (0,0)->(1,0) gives 90. The result is not wrapped and ranges from -90 to 270.
		return 90.0 - Math.toDegrees(angleBetween(x1, y1, x2, y2));
	}

	/**
	 * 2 点間の方位を度で計算する（Y 軸下向き）。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 方位 (度)。
	 */
	public static double screenBearingDegrees(float x1, float y1, float x2, float y2) {
		// The angle is negated for y-down axes, so a target straight down the screen,
		// (0,0)->(0,1), gives 180.
		return 90.0 - Math.toDegrees(-angleBetween(x1, y1, x2, y2));
	}
	
	/**
	 * 2 点の方位とヘディングの間の角度を計算する。
	 * @param fromLoc 基準の地点。
	 * @param toLoc 方位を求める地点。
	 * @param heading 角度 (ヘディング)。
	 * @return 角度 (ラジアン)。
	 */
	public static double bearingAngleWithHeading(Location fromLoc, Location toLoc, double heading) {

		// fromLoc を原点 (0, 0) とした点として見る。
		
		double headingAngleDeg = -(heading - 90);
		// -(b - 90) turns a compass bearing (clockwise from north) into a math angle
		// (counterclockwise from east). The result reduces to heading - bearing, in radians, e.g.
		// heading 90 and bearing 0 -> pi/2. It is not wrapped to [-pi, pi].
		double holeAngleDeg = -(fromLoc.bearingTo(toLoc) - 90.0);
		
		// headingAngleDeg と holeAngleDeg の間の角度を求める。
		double angleRadian = Math.toRadians(holeAngleDeg - headingAngleDeg);
		
		return angleRadian;		
	}
	
	/**
	 * 基準の地点から見た 2 地点の方位の間の角度を計算する。
	 * @param fromLoc 基準の地点。
	 * @param toLoc 方位の基準となる地点。
	 * @param targetLoc 対象の地点。
	 * @return 角度 (ラジアン)。
	 */
	public static double bearingAngleBetween(Location fromLoc, Location toLoc, Location targetLoc) {

		// fromLoc を原点 (0, 0) とした点として見る。
		
		double targetAngleDeg = -(fromLoc.bearingTo(targetLoc) - 90.0);
		// Reduces to bearing(toLoc) - bearing(targetLoc), e.g. 0 and 30 degrees -> -pi/6. It is
		// not wrapped to [-pi, pi].
		double holeAngleDeg = -(fromLoc.bearingTo(toLoc) - 90.0);
		
		return Math.toRadians(targetAngleDeg - holeAngleDeg);		
	}

	/**
	 * 2 地点の距離をスケールで割る。
	 * @param a から。
	 * @param b 距離を求める地点。
	 * @param scale スケール。
	 * @return スケールで割った距離。
	 */
	public static double distanceOverScale(Location a, Location b, double scale) {
		// distanceTo is in metres, so the result is metres per unit of scale. A zero scale gives
		// infinity or NaN.
		double distance = a.distanceTo(b);
		distance /= scale;
		return distance;
	}

	/**
	 * 距離の比を求める。
	 * @param a から。
	 * @param b b 地点。
	 * @param c c 地点。
	 * @return 比（a-c 間の距離 / a-b 間の距離）。 
	 */
	public static double distanceRatio(Location a, Location b, Location c) {
		// 距離を取る。
		float distance = a.distanceTo(c);
		float hole = a.distanceTo(b);
		
		// Float division, then widened to double. When b coincides with a the divisor is 0, giving
		// infinity or NaN.
		double ratio = distance / hole;
		
		return ratio;
	}

	/**
	 * 座標を加算する。
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return point1 + point2。
	 */
	public static PointF add(PointF point1, PointF point2) {
		return new PointF(point1.x + point2.x, point1.y + point2.y);
	}

	/**
	 * 座標を減算する。
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return point1 - point2。
	 */
	public static PointF subtract(PointF point1, PointF point2) {
		return new PointF(point1.x - point2.x, point1.y - point2.y);
	}
	
	/**
	 * コサイン (余弦) を計算する。
	 * if ((v1 == 0,0) || (v2 == 0,0))  
     *    return 0
     * return ((v1・v2) / (|v1|・|v2|)) 
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return コサイン。 
	 */
	public static double cosAngle(float x1, float y1, float x2, float y2) {

		double magnitudeAB = magnitude(x1, y1) * magnitude(x2, y2);

		// A zero-length vector gives 0 instead of the NaN that division would produce.
		if (magnitudeAB == 0.0) {
			return 0.0;
			
		} else {
			return dot(x1, y1, x2, y2) / magnitudeAB;
		}
	}
	
	/**
	 * コサイン (余弦) を計算する。
	 * if ((v1 == 0,0) || (v2 == 0,0))  
     *    return 0
     * return ((v1・v2) / (|v1|・|v2|)) 
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return コサイン。 
	 */
	public static double cosAngleInt(int x1, int y1, int x2, int y2) {
		
		double magnitudeAB = magnitudeInt(x1, y1) * magnitudeInt(x2, y2);

		if (magnitudeAB == 0.0) {
			return 0.0;
			
		} else {
			return dotInt(x1, y1, x2, y2) / magnitudeAB;
		}
	}
	
	/**
	 * クロス (外積) を計算する。
	 * 
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return クロス。 
	 */
	public static double cross(float x1, float y1, float x2, float y2) {
		// The z component of the 2D cross product. It is positive when v2 is counterclockwise of
		// v1 in y-up axes.
		return x1 * y2 - y1 * x2;	
	}
	
	/**
	 * クロス (外積) を計算する。
	 * 
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return クロス。 
	 */
	public static double crossInt(int x1, int y1, int x2, int y2) {
		// Products are computed in int, so values beyond int range wrap before the result is
		// widened.
		return x1 * y2 - y1 * x2;	
	}
	
	
	/**
	 * 座標の距離を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 距離。 
	 */
	public static double distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;		
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 座標の距離を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 距離。 
	 */
	public static double distanceInt(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;		
		// dx * dx + dy * dy is computed in int, so differences above about 46340 wrap before the
		// square root.
		return Math.sqrt(dx * dx + dy * dy);
	}
	
	/**
	 * 座標の距離の二乗を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 距離の二乗。 
	 */
	public static double squaredDistance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;		
		// Computed in float, then widened to double.
		return dx * dx + dy * dy;
	}
	
	/**
	 * 座標の距離の二乗を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 距離の二乗。 
	 */
	public static double squaredDistanceInt(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;		
		// Computed in int, so differences above about 46340 wrap before the result is widened.
		return dx * dx + dy * dy;
	}
	
	/**
	 * 座標の距離を計算する。（Point）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離。 
	 */
	public static double distancePoints(Point point1, Point point2) {
		return distanceInt(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離を計算する。（PointF）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離。 
	 */
	public static double distancePointsF(PointF point1, PointF point2) {
		return distance(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離を計算する。（IntPoint）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離。 
	 */
	public static double distanceIntPoints(IntPoint point1, IntPoint point2) {
		return distanceInt(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離を計算する。（FloatPoint）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離。 
	 */
	public static double distanceFloatPoints(FloatPoint point1, FloatPoint point2) {
		return distance(point1.x , point1.y , point2.x , point2.y);
	}
	
	
	/**
	 * 座標の距離の二乗を計算する。（Point）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離の二乗。
	 */
	public static double squaredDistancePoints(Point point1, Point point2) {
		return squaredDistanceInt(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離の二乗を計算する。（PointF）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離の二乗。 
	 */
	public static double squaredDistancePointsF(PointF point1, PointF point2) {
		return squaredDistance(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離の二乗を計算する。（IntPoint）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離の二乗。 
	 */
	public static double squaredDistanceIntPoints(IntPoint point1, IntPoint point2) {
		return squaredDistanceInt(point1.x , point1.y , point2.x , point2.y);
	}
	
	/**
	 * 座標の距離の二乗を計算する。（FloatPoint）
	 * @param point1 ポイント 1。
	 * @param point2 ポイント 2。
	 * @return 距離の二乗。 
	 */
	public static double squaredDistanceFloatPoints(FloatPoint point1, FloatPoint point2) {
		return squaredDistance(point1.x , point1.y , point2.x , point2.y);
	}

	/**
	 * magnitude を計算する。
	 * @param x x。
	 * @param y y。
	 * @return magnitude。 
	 */
	public static double magnitude(float x, float y) {
		return Math.sqrt(x * x + y * y);
	}
	
	/**
	 * magnitude を計算する。
	 * @param x x。
	 * @param y y。
	 * @return magnitude。 
	 */
	public static double magnitudeInt(int x, int y) {
		// x * x + y * y is computed in int, so components above about 46340 wrap.
		return Math.sqrt(x * x + y * y);
	}
	
	/**
	 * ドット (内積) を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 内積。 
	 */
	public static double dot(float x1, float y1, float x2, float y2) {
		return x1 * x2 + y1 * y2;
	}
	
	/**
	 * ドット (内積) を計算する。
	 * @param x1 X 座標 1。
	 * @param y1 Y 座標 1。
	 * @param x2 X 座標 2。
	 * @param y2 Y 座標 2。
	 * @return 内積。 
	 */
	public static double dotInt(int x1, int y1, int x2, int y2) {
		// Computed in int, so large components wrap before the result is widened.
		return x1 * x2 + y1 * y2;
	}

	/**
	 * Lerp (線形補間)を計算する。
	 * <p><pre>
	 * double x = lerp(0, 100, 0.5); // x = 50
	 * </pre>
	 * @param start 開始値。
	 * @param end 終了値。
	 * @param p 終了値から開始値の間を 0 ~ 1 までで指定する率。
	 * @return 補間された値。 
	 */
	public static double lerp(int start, int end, double p){
		// p = 0 gives end and p = 1 gives start, e.g. lerp(0, 100, 0.25) = 100 - 100 * 0.25 = 75.
		// A p outside 0..1 extrapolates.
		return (end) + (start - end) * p;
	}

	/**
	 * 三角形の第三の辺の長さを計算する (2 辺とその間の角から計算する、余弦定理)。
	 * @param sideAngle 辺 1 の長さ。
	 * @param sideOpposite 辺 2 の長さ。
	 * @param angle 2 辺の間の角度 (ラジアン)。
	 * @return 第三の辺の長さ。 
	 */
	public static double thirdSide(double sideAngle, double sideOpposite, double angle) {
		// Law of cosines, e.g. sides 3 and 4 at pi/2 -> 5.
		return Math.sqrt(sideAngle * sideAngle + sideOpposite * sideOpposite
				- 2 * sideAngle * sideOpposite * Math.cos(angle));
	}
	
	/**
	 * 三角形の第三の辺の長さを計算する (2 辺と、2 つのベクトルから求めたコサインで計算する、余弦定理)。
	 * @param angleOrigin ベクトル 1 の X 成分。
	 * @param angleA ベクトル 1 の Y 成分。
	 * @param angleB ベクトル 2 の X 成分。
	 * @param angleC ベクトル 2 の Y 成分。
	 * @param sideAngle 辺 1 の長さ。
	 * @param sideOpposite 辺 2 の長さ。
	 * @return 第三の辺の長さ。 
	 */
	public static double thirdSideByAngleCos(float angleOrigin, float angleA
			,float angleB, float angleC, double sideAngle, double sideOpposite) {
		// The cosine comes from the two vectors instead of an angle. A zero vector gives cosine 0,
		// so the result is sqrt(a^2 + b^2).
		return Math.sqrt(sideAngle * sideAngle + sideOpposite * sideOpposite
				- 2 * sideAngle * sideOpposite * cosAngle(angleOrigin, angleA, angleB, angleC));
	}
	
	
	/**
	 * 中心と回転角度を指定して、座標を回転させてからスケールする。
	 * @param pointX 座標 X。
	 * @param pointY 座標 Y。
	 * @param centerX 中心の X 座標。
	 * @param centerY 中心の Y 座標。
	 * @param radians 回転角度 (ラジアン)。
	 * @param scale スケール。
	 * @return 回転された座標。
	 */
	public static Point rotateAndScalePoint(double pointX, double pointY, double centerX, double centerY
			, double radians, double scale) {
		double cosA = Math.cos(radians);
		double sinA = Math.sin(radians);
		double dx = pointX - centerX;
		double dy = pointY - centerY;
		
		// The scale is applied after the centre is added back, so scaling is about (0,0), e.g.
		// centre (10,0), same point, scale 2 -> (20,0).
		int x = (int)Math.round((centerX + dx * cosA - dy * sinA) * scale);
		int y = (int)Math.round((centerY + dx * sinA + dy * cosA) * scale);
		
		return new Point(x, y);
	}

	/**
	 * 2 点の値からターゲット座標を計算する.
	 * @param headLoc 基準の地点。
	 * @param backLoc 対象の地点。
	 * @param distance 距離のスケール。
	 * @param heading 角度 (ヘディング)。
	 * @param origin 基準の座標。
	 * @param target ターゲット座標。
	 * @return ターゲットの座標。
	 */
	public static Point computeTargetPoint(Location headLoc, Location backLoc, double distance, double heading , Point origin, Point target) {

		// lerp(target, origin, d) gives origin at d = 0 and target at d = 1, so the point moves
		// along origin->target by the scaled distance.
		double holeDistance = GeoMath.distanceOverScale(headLoc, backLoc, distance);
		double targetX = GeoMath.lerp(target.x, origin.x, holeDistance);
		double targetY = GeoMath.lerp(target.y, origin.y, holeDistance);
		
		double angleRadian = bearingAngleWithHeading(headLoc, backLoc, heading);
		
		// The angle is negated before rotating about origin.
		Point targetPoint = rotatePoint(origin.x, origin.y, targetX, targetY, -angleRadian);
		return targetPoint;
	}
	
	
	/**
	 * 3 点の値からターゲット座標を計算する.
	 * @param headLoc 基準の地点。
	 * @param backLoc 方位と距離の基準となる地点。
	 * @param targetLoc 対象の地点。
	 * @param origin 基準の座標。
	 * @param target ターゲット座標。
	 * @return ターゲットの座標。
	 */
	public static Point computeTargetPointByBearing(Location headLoc, Location backLoc, Location targetLoc, Point origin, Point target) {

		// 距離の割合を計算する（実際の距離 / オリジナルの距離)。
		double hole2centertRatio = GeoMath.distanceRatio(headLoc, backLoc, targetLoc);
		
		// 基準点を原点として比率を反映。
		double targetX = GeoMath.lerp(target.x, origin.x, hole2centertRatio);
		// A ratio of 1 keeps the point at target before rotation.
		double targetY = GeoMath.lerp(target.y, origin.y, hole2centertRatio);

		// 回転を反映させる。
		double angleRadian = bearingAngleBetween(headLoc, backLoc, targetLoc);
		// The point is rotated about origin by the negated bearing difference from
		// bearingAngleBetween.
		Point targetPoint = rotatePoint(origin.x, origin.y, targetX, targetY, -angleRadian);

		return targetPoint;
	}
	
	/**
	 * 2 点の値からターゲット座標(PointF)を計算する.
	 * @param headLoc 基準の地点。
	 * @param backLoc 対象の地点。
	 * @param distance 距離のスケール。
	 * @param heading 角度 (ヘディング)。
	 * @param origin 基準の座標。
	 * @param target ターゲット座標。
	 * @return ターゲットの座標。
	 */
	public static PointF computeTargetPointF(Location headLoc, Location backLoc, double distance, double heading , Point origin, Point target) {

		double holeDistance = GeoMath.distanceOverScale(headLoc, backLoc, distance);
		double targetX = GeoMath.lerp(target.x, origin.x, holeDistance);
		double targetY = GeoMath.lerp(target.y, origin.y, holeDistance);
		
		double angleRadian = bearingAngleWithHeading(headLoc, backLoc, heading);
		
		// Same steps as computeTargetPoint, but the result is not rounded.
		PointF targetPoint = rotatePointF(origin.x, origin.y, targetX, targetY, -angleRadian);
		return targetPoint;
	}
}
