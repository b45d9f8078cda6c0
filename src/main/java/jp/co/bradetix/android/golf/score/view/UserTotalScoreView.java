/*
 * Builds one fixed-size total-score cell by inflating a layout, putting the score in one TextView
 * and either a fixed "even" label or a signed difference in a second TextView. Each create call
 * inflates a fresh view and reassigns the two TextView fields, so those fields always point at the
 * most recently built cell. The constructor's width and height become LinearLayout params, so the
 * returned view is meant to be added to a LinearLayout.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class UserTotalScoreView {
	/** 文字サイズ小 */
	private static final float TEXT_SIZE_SCORE_SMALL = 18f;
	
	/** 定数：100、見栄え */
	private static final int HUNDRED = 100;

	/** 高さ */
	private int mHeight;
	/** 幅 */
	private int mWidth;
	/** レイアウトインフレータ */
	private LayoutInflater mInflater;
	/** コンテキスト */
	private Context mContext;
	/** スコア */
	private TextView mTvHoleScore;
	/** プレー表記 */
	private TextView mTvHolePat;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param width 幅
	 * @param height 高さ
	 */
	public UserTotalScoreView(final Context context, final int width, final int height) {
		mInflater = LayoutInflater.from(context);
		mWidth = width;
		mHeight = height;
		mContext = context;
	}

	/**
	 * 合計スコアハンデありのView作成
	 *
	 * @param score  スコア
	 * @param isEven trueの場合は差分の代わりに固定文言を表示する
	 * @param difference 表示される差分
	 * @return  作成したView
	 */
	public View createHdcpView(final int score, final boolean isEven, final int difference) {
		// Inflating with a null root drops the layout_* attributes of the XML root, which is why
		// explicit LayoutParams are set before returning.
		View convertView = mInflater.inflate(R.layout.user_total_score_view, null);

		mTvHoleScore = (TextView) convertView.findViewById(R.id.tv_hole_score);
		mTvHoleScore.setText(score + "");
		mTvHolePat = (TextView) convertView.findViewById(R.id.tv_hole_pat);
		mTvHolePat.setIncludeFontPadding(false);

		// In the even case the difference argument is ignored entirely; in the handicap case both
		// cells get the handicap background.
		if (isEven) {
			mTvHoleScore.setBackgroundColor(mContext.getResources().getColor(R.color.total_score_even));
			mTvHolePat.setTextColor(Color.BLACK);
			mTvHolePat.setTextAppearance(mContext, R.style.total_score_even_text);
			mTvHolePat.setText(mContext.getString(R.string.total_score_even));
		} else {
			mTvHoleScore.setBackgroundColor(mContext.getResources().getColor(R.color.total_score_hdcp));
			mTvHolePat.setBackgroundColor(mContext.getResources().getColor(R.color.total_score_hdcp));
			mTvHolePat.setTextColor(Color.WHITE);
			// Only positive values get a "+" prefix; zero prints as "0" and negatives carry their
			// own minus sign, e.g. -3 prints "-3".
			if (difference > 0) {
				// Positive values of three or more digits shrink to 18sp to fit, e.g. 100 becomes
				// "+100" at the smaller size; negatives such as -100 keep the layout's size.
				if (difference >= HUNDRED) {
					mTvHolePat.setTextSize(TEXT_SIZE_SCORE_SMALL);
				}
				mTvHolePat.setText("+" + difference);
			} else {
				mTvHolePat.setText("" + difference);
			}
		}
		convertView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		return convertView;
	}

	/**
	 * 合計スコアのView作成
	 *
	 * @param score  スコア
	 * @param total 表示される差分
	 * @return  作成したView
	 */
	public View createView(final int score, final int total) {
		View convertView = mInflater.inflate(R.layout.user_total_score_view, null);

		mTvHoleScore = (TextView) convertView.findViewById(R.id.tv_hole_score);
		mTvHoleScore.setText(score + "");
		// Only the score cell gets a background here, so the difference cell keeps whatever
		// background the layout gives it.
		mTvHoleScore.setBackgroundColor(mContext.getResources().getColor(R.color.total_score));
		mTvHolePat = (TextView) convertView.findViewById(R.id.tv_hole_pat);
		mTvHolePat.setVisibility(View.VISIBLE);
		mTvHolePat.setIncludeFontPadding(false);
		// Same sign and size rule as createHdcpView: 5 shows "+5", 120 shows "+120" at 18sp, and
		// -2 shows "-2".
		if (total > 0) {
			if (total >= HUNDRED) {
				mTvHolePat.setTextSize(TEXT_SIZE_SCORE_SMALL);
			}
			mTvHolePat.setText("+" + total);
		} else {
			mTvHolePat.setText("" + total);
		}

		convertView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		return convertView;
	}
}
