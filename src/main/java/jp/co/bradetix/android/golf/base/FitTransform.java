/*
 * Computes one uniform scale that fits a source rectangle inside a destination, plus the centering
 * offset on the other axis; with a zero source size all three fields stay 0.
 */
package jp.co.bradetix.android.golf.base;

/**
 * 拡大・縮小処理用クラス.
 * 
 */
public class FitTransform {

	public float scale;
	public float offsetX;
	public float offsetY;
	
	public FitTransform(float srcWidth, float srcHeight, float dstWidth, float dstHeight) {

		if (srcWidth == 0 || srcHeight == 0) {
			return;
		}
		
		// Vertical 基準のフィットインなのか判断する。
		float verticalRate = dstHeight / dstWidth;
		float srcRate = srcHeight / srcWidth;
		
		if(verticalRate < srcRate){
			scale = dstHeight / srcHeight;
			offsetX = (dstWidth - srcWidth * scale) / 2;
		} else {
			scale = dstWidth / srcWidth;
			offsetY = (dstHeight - srcHeight * scale) / 2;
		}		
	}
}
