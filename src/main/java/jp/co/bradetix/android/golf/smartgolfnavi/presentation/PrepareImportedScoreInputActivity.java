/*
 * Takes incoming score data, loads it into the ScoreImportManager singleton, then sends the user
 * to EntranceActivity in a new task. onCreate reads the score string and the registration flag
 * that createIntent stores, and sets the app's timeoutElapsed flag. If the load fails or the user
 * is not registered, it shows an error dialog whose only button leads to the same entrance.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.user.EntranceActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

public class PrepareImportedScoreInputActivity extends Activity {
	/**
	 * Keys shared by createIntent and onCreate.
	 */
	private static final String KEY_SCORE_DATA	= "SCORE_DATA";
	private static final String KEY_USER_REGISTERED = "USER_REGISTERED";
	
	private void showImportErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be canceled, so the user can leave only through OK, which goes to the
		// entrance.
		builder.setCancelable(false);
		builder.setTitle( getString( R.string.import_error_title ) );
		builder.setMessage( getString( R.string.import_error_message ) );
		builder.setPositiveButton( getString( R.string.ok ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToEntrance();
			}
		});
		builder.create().show();
	}
	
	private void showRegistrationErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle( getString( R.string.registration_error_title ) );
		builder.setMessage( getString( R.string.registration_error_message ) );
		builder.setPositiveButton( getString( R.string.ok ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToEntrance();
			}
		});
		builder.create().show();
	}
	
	private void showNotRegisteredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle( getString( R.string.not_registered_title ) );
		builder.setMessage( getString( R.string.not_registered_message ) );
		builder.setPositiveButton( getString( R.string.ok ), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToEntrance();
			}
		});
		builder.create().show();
	}
	
	private void goToEntrance() {
		Intent i = new Intent(this, EntranceActivity.class);
		// NEW_TASK together with CLEAR_TASK clears the current task, so the entrance is the only
		// screen and back does not return to the import screens.
		i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		startActivity( i );
		finish();
	}
	
	private void returnToEntrance() {
		goToEntrance();
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Bundle extras = getIntent().getExtras();
		
		final MyApplication app = (MyApplication) getApplication();
		// Set before any check, so it is set on every path.
		app.timeoutElapsed = true;
		
		String scoreData		= null;
		boolean userRegistered	= false;
		if ( extras != null ) {
			scoreData		= extras.getString( KEY_SCORE_DATA );
			// getBoolean gives false when the key is missing.
			userRegistered	= extras.getBoolean( KEY_USER_REGISTERED );
		}
		
		// Null data or a failed load shows the import error; the null check comes first, so load
		// is never called with null.
		if(scoreData == null || !ScoreImportManager.getInstance().load( scoreData )) {
			showImportErrorDialog();
			return;
		}
		// Loaded data stays in the singleton even when the user is not registered; the dialog then
		// leads to the entrance.
		if(!userRegistered) {
			showNotRegisteredDialog();
			return;
		}
		returnToEntrance();
		finish();
	}
	
	/**
	 * Builds an explicit intent that carries the two extras onCreate reads.
	 */
	public static Intent createIntent( Context context, String scoreData, boolean userRegistered ) {
		Intent intent = new Intent();
		intent.setClass( context, PrepareImportedScoreInputActivity.class );
		intent.putExtra( KEY_SCORE_DATA, scoreData );
		intent.putExtra( KEY_USER_REGISTERED, userRegistered );
		return intent;
	}
}
