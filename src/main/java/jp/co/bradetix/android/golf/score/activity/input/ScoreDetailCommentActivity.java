/*
 * Shows a read-only comment that the caller passes in the EXTRAS_COMMENT extra, under a header
 * whose left button closes the screen. onCreate sets up the window and layout, then initialViews
 * fills in the header and the text. A missing, empty or literal "null" comment is replaced with a
 * placeholder string resource.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ScoreDetailCommentActivity extends BaseActivity {

	/**
	 * Key under which callers put the comment text; initialViews reads it back from the intent
	 * extras.
	 */
	public final static String EXTRAS_COMMENT = "EXTRAS_COMMENT";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activity_score_detail_comment);
		
		initialViews();
	}
	
	private void initialViews() {
		// Header
		initHeader(getResources().getString(AppResources.StringIds.score_detail_comment_title), true, true);
		HeaderView vHeader = (HeaderView) findViewById(AppResources.ViewIds.header_view);
		vHeader.setLeftButtonOnClick(mOnBackClickListener);
		
		// Without extras, commentText stays null and falls through to the placeholder below.
		Bundle bundle = getIntent().getExtras();
		String commentText = null;
		if(bundle != null) {
			commentText = bundle.getString(EXTRAS_COMMENT);
		}
		
		// If no text -> show no text
		if(commentText == null || commentText.equals("null") || commentText.equals("") ) {
			// The check also treats the four-character text "null" as empty, so such a value shows
			// the placeholder instead of the word.
			commentText = getResources().getString(AppResources.StringIds.comment_empty);
		}
		
		final TextView tvComment = (TextView) findViewById(AppResources.ViewIds.comment_text);
		tvComment.setText(commentText);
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
