/*
 * Shows a list of club settings. On create it inflates the layout, adds a header whose left button
 * closes the screen, and fetches a list of integers from ClubItemModel. It then inserts extra
 * values at fixed positions and hands the result to an ItemSettingClubAdapter on a vertical
 * recycler view. onStart records an analytics event each time the screen becomes visible.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.ItemSettingClubAdapter;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * 「使用クラブ」画面
 *
 */
public class SettingClubActivity extends BaseActivity {
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * ビューを初期化
	 */
	private void initialViews() {
		// ヘッダーを表示
		final String title = getResources().getString(R.string.a2_use_common);
		HeaderView mHeaderView = initHeader(title, true, false);
		mHeaderView.setLeftButtonOnClick(mOnBackClickListener);
		//
		ArrayList<Integer> list = ClubItemModel.getListCheckSettingClub(this);
		// A null list returns before the recycler view gets an adapter, so the screen shows no
		// list.
		if (list == null) {
			return;
		}
		// The inserts run in ascending index order, so each index already counts the values
		// inserted before it; after 2 goes in at 0, the 3 at 16 lands after 15 of the original
		// entries. If the list is too short, the first failing add throws and the later adds are
		// skipped, but earlier inserts stay.
		try {
			list.add(0, 2);
			list.add(16, 3);
			list.add(26, 4);
			list.add(39, 5);
			list.add(44, 6);
		} catch (IndexOutOfBoundsException e) {
			// ignore when the list is too short
		}

		UltimateRecyclerView rv = (UltimateRecyclerView) findViewById(R.id.list);
		rv.setLayoutManager(new LinearLayoutManager(this));
		ItemSettingClubAdapter adapter = new ItemSettingClubAdapter(this, list);
		rv.setAdapter(adapter);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_common);
		// initialViews looks up views in this layout, so it must run after setContentView.
		initialViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		Utilities.trackEvent(SettingClubActivity.this, R.string.ra_setting_club, 0);
	}

}
