/*
 * Forwards a reload broadcast to the Input3Activity given at construction by calling its
 * onGetInputList. It ignores a null intent, any other action and a null activity.
 */
package jp.co.bradetix.android.golf.score.activity.input.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;

/**
 * Input3Activityリロード用のBroadcastReceiver。
 */
public class Input3ReloadReveicer extends BroadcastReceiver {

	/** アクション：　リロード */
	public static final String INPUT3_RELOAD_ACTION = "INPUT3_RELOAD_ACTION";

	/** 画面Activity */
	private Input3Activity mInput3Activity;

	/**
	 * コンストラクタ。
	 * @param input3Activity 画面Activity。
	 */
	public Input3ReloadReveicer(Input3Activity input3Activity) {
		this.mInput3Activity = input3Activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null) {
			return;
		}
		// The action is compared exactly and case-sensitively.
		if(INPUT3_RELOAD_ACTION.equals(intent.getAction()) == false) {
			return;
		}
		if(this.mInput3Activity == null) {
			return;
		}
		this.mInput3Activity.onGetInputList();

	}

}
