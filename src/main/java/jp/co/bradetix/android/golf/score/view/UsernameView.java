/*
 * Builds a header row showing a user's name in bold 22sp text next to an open/close button, sized
 * by the constructor's width and height. Clicks are taken by the inner name layout, and the button
 * is made non-clickable so taps on it fall through to that layout's listener. createView must run
 * before setOpenButtonStatus, because the button field is only assigned while the view is built.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class UsernameView {
	/** 名前欄 **/
	private TextView mTvName;
	/** 展開ボタン **/
	private ImageButton mOpenButton;
	/** 幅 */
	private int mWidth;
	/** 高さ */
	private int mHeight;
	/** レイアウトインフレータ */
	private LayoutInflater mInflater;
	/** コンテキスト */
	private Context mContext;
	/** グローバルレイアウトリスナー */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	/** ユーザーの名前 **/
	private String mName;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param width 幅
	 * @param height 高さ
	 * @param name ユーザーの名前
	 */
	public UsernameView(Context context, int width, int height, String name) {
		mInflater = LayoutInflater.from(context);
		mWidth = width;
		mHeight = height;
		mName = name;
		mContext = context;
	}

	/**
	 * ユーザー名ヘッダーのView作成
	 *
	 * @param listener ヘッダータッチ時のリスナー
	 * @return 作成したView
	 */
	public View createView(View.OnClickListener listener) {
		View convertView = mInflater.inflate(R.layout.username_view, null);
		LinearLayout layoutList = (LinearLayout) convertView.findViewById(R.id.layout_username);
		// The listener goes on the layout_username container, not on the inflated root, so only
		// taps inside that container reach it.
		layoutList.setOnClickListener(listener);

		mOpenButton = (ImageButton) convertView.findViewById(R.id.btn_open);
		// 中のボタンがクリックイベントを受け取らないようにする
		mOpenButton.setClickable(false);
		convertView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
		mTvName = (TextView) convertView.findViewById(R.id.tv_name);
		mTvName.setText(mName);
		// The single-argument setTextSize uses scaled pixels, so this is 22sp.
		mTvName.setTextSize(22);
		mTvName.setTypeface(mTvName.getTypeface(), Typeface.BOLD);
		return convertView;
	}

	/**
	 * 開閉ボタンの画像を設定する
	 */
	public void setOpenButtonStatus(int imageId) {
		// Requires a prior createView call; until then mOpenButton is null. Each createView
		// replaces it, so this changes the button of the newest header only.
		mOpenButton.setImageResource(imageId);
	}
}
