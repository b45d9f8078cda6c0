/*
 * Shows a received message in a title-less, full-width window and sounds an alarm with vibration
 * until the user closes the window or the screen stops. onCreate fills the views from the intent
 * extras and saves the music-stream volume before raising it to the maximum. It then loops the
 * default alarm sound and starts a repeating vibration. stopRinging undoes all three steps, and
 * the stopped flag ensures it does so only once. onNewIntent only replaces the text, leaving the
 * alarm running, while onStop stops the alarm and releases the player.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;

public class MessageReceivedActivity extends BaseFragmentActivity {

	private final static String TAG = MessageReceivedActivity.class.getSimpleName();
	private AudioManager audioManager;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	/**
	 * Music-stream volume from before onCreate raised it; stopRinging writes it back.
	 */
	private int savedVolume;
	/**
	 * Lets the close button and onStop both call stopRinging while the teardown runs only once.
	 */
	private boolean stopped;
	/**
	 * Durations in ms, alternating wait and vibrate: wait 1000, vibrate 200, wait 700, vibrate
	 * 200, wait 400, vibrate 200.
	 */
	private long[] vibrationPattern = new long[]{1000, 200, 700, 200, 400, 200};

	private void stopRinging() {
		if (!this.stopped) {
			this.stopped = true;
			mediaPlayer.stop();
			try {
				// A stopped player has to be prepared again before it can restart; failures here
				// are only logged.
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			vibrator.cancel();
			// Restores the volume saved in onCreate; flag 0 shows no volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
	}

	/**
	 * Fills the three text views from the "title", "date" and "message" extras; a missing key
	 * gives null text.
	 */
	private void showMessage(Bundle extras) {
		
		// タイトル
		String title = extras.getString("title");
		TextView titleView = (TextView) this.findViewById(R.id.message_title);
		titleView.setText(title);

		// 日時
		String dateTime = extras.getString("date");
		TextView dateTimeView = (TextView) this.findViewById(R.id.message_date);
		dateTimeView.setText(dateTime);

		// メッセージ
		String message = extras.getString("message");
		TextView messageView = (TextView) this.findViewById(R.id.message_text);
		// An empty or missing message clears the view, so text from an earlier intent does not
		// remain.
		if (message != null && message.length() > 0) {
			messageView.setText(message);
		} else {
			messageView.setText(null);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// With no extras there is nothing to show, so the screen closes before any sound starts.
		if (bundle == null) {
			finish();
			return;
		}

		// Must be called before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_received);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		showMessage(bundle);

		// サウンド鳴動
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Raises the music stream to its maximum so the alarm is heard; flag 0 shows no volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this, soundUri);
			mediaPlayer.setLooping(true);
			// Plays on the music stream, the one whose volume was just raised.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// バイブレーション鳴動
		this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Repeat index 0 loops the whole pattern until cancel is called in stopRinging.
		vibrator.vibrate(vibrationPattern, 0);

		// 閉じるボタン
		Button closeBtn = (Button) this.findViewById(R.id.close_button);
		closeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopRinging();
				finish();
			}
		});

		// Arms stopRinging only after the sound and vibration have started.
		this.stopped = false;
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		
		// A message that arrives while this screen is open replaces the text; the alarm keeps
		// running.
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}

		showMessage(bundle);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		NavigationHelper.trackActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen silences the alarm even if close was never pressed.
		stopRinging();
		
		if(mediaPlayer != null) {
			// reset and release free the player; setting the field to null keeps it from being
			// used again.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
