/*
 * A LinearLayout that inflates its child layout into itself in the constructor and then shows one
 * player's name and score. setUserInfo looks up the two TextViews on every call.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ImportedScoreUserInfoView extends LinearLayout {

	public ImportedScoreUserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this layout.
		inflater.inflate(AppResources.LayoutIds.importedScoreUserInfo, this);
	}

	public void setUserInfo(String name, int score) {
		TextView nameView  = (TextView)findViewById(AppResources.ViewIds.userName);
		TextView scoreView = (TextView)findViewById(AppResources.ViewIds.userScore);

		nameView.setText(name);
		// The score is shown as a plain decimal integer with no formatting.
		scoreView.setText(String.valueOf(score));
	}


}
