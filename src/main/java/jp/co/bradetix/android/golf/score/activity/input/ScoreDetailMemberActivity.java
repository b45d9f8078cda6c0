/*
 * Shows up to three member names, passed as the extras EXTRAS_MEMBER1 to EXTRAS_MEMBER3, one row
 * each, under a header whose back button finishes the screen. Each name decides its own row: a
 * null or empty value hides the row with GONE so the remaining rows close up, and a present name
 * is written into that row's text view. With no extras at all, no row is touched and the layout's
 * default visibility applies.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ScoreDetailMemberActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activity_score_detail_member);
		
		initialViews();
	}
	
	private void initialViews() {
		initHeader(getResources().getString(AppResources.StringIds.score_detail_member_title), true,
				true);
		// Header
		HeaderView vHeader = (HeaderView) findViewById(AppResources.ViewIds.header_view);
		vHeader.setLeftButtonOnClick(mOnBackClickListener);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// Visibility and text are set separately. An empty string hides the row but is still
			// written into its text view, while null leaves the text view unchanged. The same
			// steps repeat for members 2 and 3 with their own keys and view ids.
			String memberName = bundle.getString("EXTRAS_MEMBER1");
			
			// If no member name -> hide the row
			findViewById(AppResources.ViewIds.member1_row).setVisibility(((memberName != null && memberName.length() > 0) ? View.VISIBLE: View.GONE));
			if(memberName != null) {
				final TextView tvMemberName = (TextView) findViewById(AppResources.ViewIds.member1_name);
				tvMemberName.setText(memberName);
			}
			
			// If no member name -> hide the row
			memberName = bundle.getString("EXTRAS_MEMBER2");
			findViewById(AppResources.ViewIds.member2_row).setVisibility(((memberName != null && memberName.length() > 0) ? View.VISIBLE: View.GONE));
			if(memberName != null) {
				final TextView tvMemberName = (TextView) findViewById(AppResources.ViewIds.member2_name);
				tvMemberName.setText(memberName);
			}

			// If no member name -> hide the row
			memberName = bundle.getString("EXTRAS_MEMBER3");
			findViewById(AppResources.ViewIds.member3_row).setVisibility(((memberName != null && memberName.length() > 0) ? View.VISIBLE: View.GONE));
			if(memberName != null) {
				final TextView tvMemberName = (TextView) findViewById(AppResources.ViewIds.member3_name);
				tvMemberName.setText(memberName);
			}
		}
		
	}
	
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
