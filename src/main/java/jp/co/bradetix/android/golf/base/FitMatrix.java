package jp.co.bradetix.android.golf.base;

import android.graphics.Matrix;

/**
 * フィットイン処理を含む、マトリックス拡張.
 *
 */
public class FitMatrix {

	/**
	 * Alignment multipliers for the fit offset: 0 is the start edge, 1 is centred (offset is half
	 * the spare space), 2 is the far edge.
	 */
	private static int ZERO_X = 0;
	private static int ONE = 1;
	private static int TWO_X = 2;
	private static int ZERO_Y = 0;
	private static int TWO_Y = 2;
	
	/**
	 * フィットセンターする。
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitCenter( float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		// A null matrix returns 0 without computing a fit.
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ONE, ONE);
		// This is 0 when the source has zero size, which collapses the matrix.
		return fit.scale;
	}
	
	/**
	 * フィットトップする。top-center
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitCenterTop(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ONE, ZERO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットバトムする。bottom-center
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitCenterBottom(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ONE, TWO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットレフトする。left-center
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitLeftCenter(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ZERO_X, ONE);
		return fit.scale;
	}

	
	/**
	 * フィットライトする。right-center
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitRightCenter(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, TWO_X, ONE);
		return fit.scale;
	}
	
	/**
	 * フィットレフトトップする。left-top
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitLeftTop(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ZERO_X, ZERO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットライトトップする。right-top
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitRightTop(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, TWO_X, ZERO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットレフトバトムする。left-bottom
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitLeftBottom(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, ZERO_X, TWO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットライトバトムする。right-bottom
	 * @param srcWidth ソース横幅。
	 * @param srcHeight ソース高さ。
	 * @param dstWidth デスティネーション横幅。
	 * @param dstHeight デスティネーション高さ。
	 * @param matrix 行列。
	 * @return スケール。
	 */
	public static float fitRightBottom(float srcWidth, float srcHeight, float dstWidth, float dstHeight, Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		FitTransform fit = new FitTransform(srcWidth, srcHeight, dstWidth, dstHeight);
		applyFit(matrix, fit, TWO_X, TWO_Y);
		return fit.scale;
	}
	
	/**
	 * フィットを適用する。
	 * @param matrix 行列。
	 * @param fit フィット変換。
	 * @param alignx x 方向のアライン。
	 * @param aligny y 方向のアライン。
	 */
	private static void applyFit (Matrix matrix,FitTransform fit, int alignx, int aligny) {
		// setScale replaces any previous matrix contents.
		matrix.setScale(fit.scale, fit.scale);
		// Translation is applied after scaling, so offsets are destination pixels. Only one of
		// offsetX and offsetY is nonzero, so alignment on the filled axis has no effect. For src
		// 200x100 into 100x100 the y shift is 0 for top, 25 for centre and 50 for bottom.
		matrix.postTranslate(fit.offsetX * alignx, fit.offsetY * aligny);
		
	}

}
