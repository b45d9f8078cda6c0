/*
 * Hosts Input1Fragment full screen, with START_FROM_COMPE set to true in its arguments. The
 * fragment is added only on a fresh start; after recreation the fragment manager restores the
 * existing one, so adding it again would stack a duplicate.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.input.fragment.Input1Fragment;

/**
 * Its a activity was jump to Input1 from compe
 * 
 */
public class Input1CompeActivity extends BaseActivity {

	public static final String START_FROM_COMPE = "START_FROM_COMPE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		bundle.putBoolean(START_FROM_COMPE, true);
		Fragment compeFragment = new Input1Fragment();
		compeFragment.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (savedInstanceState == null) {
			ft.add(android.R.id.content, compeFragment, "").disallowAddToBackStack().commit();
		}
	}
}
