/*
 * Shows a popup menu built from a menu XML resource next to an anchor view in the host activity.
 * onAttach checks the arguments and that the host implements MenuCallback, creates the
 * PopupPositioner once and posts MSG_UPDATE_ITEMS, so populateItems later parses the menu with
 * MenuParser and inflates one row per item into the popup. Row clicks post MSG_ITEM_CLICKED, which
 * passes the item id and checked state to the host. showPopup hands the host an ItemStateUpdater
 * that changes rows by id, and showPopup and dismissPopup act only while the fragment is resumed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;
import androidx.annotation.MenuRes;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.ui.views.PopupPositioner;

public class MenuFragment extends Fragment {
	private static final String TAG = "a";
	
	private static final int MSG_UPDATE_ITEMS = 1;
	private static final int MSG_ITEM_CLICKED = 2;
	
	private static final String ARG_MENU_ID = "menu_id";
	private static final String ARG_ANCHOR_VIEW_ID = "anchor_view_id";
	private static final String ARG_SHOW_ANIMATION_ID = "show_animation_id";
	private static final String ARG_HIDE_ANIMATION_ID = "hide_animation_id";
	
	/**
	 * Holders for the rows now in the popup; populateItems rebuilds it, and isItemChecked and
	 * itemStateListener read it.
	 */
	private final List<ItemViewHolder> itemViews = new ArrayList<>();
	/**
	 * The updater holds this list only weakly; while the fragment holds it, the updater sees the
	 * live rows.
	 */
	private final ItemStateUpdater itemStateListener = new ItemStateUpdater(itemViews);
	
	/** Handler経由によるコールバック */
	public interface MenuCallback {
		void onMenuItemClicked(int id, boolean checked);
		/** アイテムの状態変化リスナーを登録する */
		void registerItemListener(ItemStateListener listener);
	}
	
	public interface ItemStateListener {
		void setItemVisible(@IdRes int id, boolean visible);
		
		void setItemEnabled(@IdRes int id, boolean enabled);
		
		void setItemChecked(@IdRes int id, boolean checked);
	}
	
	/**
	 * Each setter applies to every holder whose item id matches, so duplicate ids are all updated
	 * and an unknown id changes nothing.
	 */
	private static class ItemStateUpdater implements ItemStateListener {
		final WeakReference<List<ItemViewHolder>> itemsRef;
		/**
		 * Fallback when the weak reference has been cleared, so the loops below simply run zero
		 * times.
		 */
		final List<ItemViewHolder> emptyItems = Arrays.asList();
		
		ItemStateUpdater(List<ItemViewHolder> items) {
			itemsRef = new WeakReference<>(items);
		}
		
		private List<ItemViewHolder> getItems() {
			final List<ItemViewHolder> items = itemsRef.get();
			return (items != null) ? items : emptyItems;
		}
		
		@Override
		public void setItemVisible(@IdRes int id, boolean visible) {
			for (ItemViewHolder holder : getItems()) {
				if (holder.item.id == id) {
					// GONE rather than INVISIBLE, so a hidden row takes no space in the popup.
					holder.container.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		}

		@Override
		public void setItemEnabled(@IdRes int id, boolean enabled) {
			for (ItemViewHolder holder : getItems()) {
				if (holder.item.id == id) {
					// Container, check box and title change together, and clickable follows
					// enabled so a disabled row stops taking clicks.
					holder.container.setEnabled(enabled);
					holder.container.setClickable(enabled);
					holder.checkBox.setEnabled(enabled);
					holder.title.setEnabled(enabled);
				}
			}
		}

		@Override
		public void setItemChecked(@IdRes int id, boolean checked) {
			for (ItemViewHolder holder : getItems()) {
				if (holder.item.id == id) {
					// Only the check box changes, not item.checked, which is why isItemChecked
					// reads the check box.
					holder.checkBox.setChecked(checked);
				}
			}
		}
	}
	
	/**
	 * Set in onAttach and cleared in onDetach; a click message that arrives while it is null is
	 * dropped.
	 */
	private MenuCallback callback;
	private PopupPositioner popup;

	private int menuId;
	private int anchorViewId;
	private int showAnimationId;
	private int hideAnimationId;
	
	// 項目の生成とクリック通知はHandler経由で実行する
	private final Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// For MSG_ITEM_CLICKED, arg1 is the item id and arg2 is 1 if checked, else 0.
			switch (msg.what) {
			case MSG_UPDATE_ITEMS:
				// popup is created in onAttach before this message is posted, so it is not null
				// here.
				populateItems(itemViews, popup.getContainer());
				return true;
				
			case MSG_ITEM_CLICKED:
				if (callback != null) {
					callback.onMenuItemClicked(msg.arg1, msg.arg2 > 0);
				}
				return true;
			}
			// Unknown codes return false so the handler treats them as unhandled.
			return false;
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs the fragment, so both messages run later
	 * on that thread rather than inside the caller.
	 */
	private final Handler handler = new Handler(handlerCallback);

	private void populateItems(List<ItemViewHolder> items, ViewGroup container) {
		// Both views and holders are cleared first, so running again never duplicates rows; menuId
		// 0 leaves an empty menu.
		container.removeAllViews();
		items.clear();

		if (menuId == 0) return;
		
		Activity activity = getActivity();
		MenuParser parser = new MenuParser(activity);
		
		MenuItemList list = parser.loadMenu(menuId);
		// A parse failure gives null, which also leaves the menu empty.
		if (list == null) return;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		// One row per parsed item, added in the order the XML lists them.
		for (final MenuItem2 item : list.items) {
			
			// 行アイテムビューを作成
			final ViewGroup row = (ViewGroup)inflater.inflate(R.layout.menu_item, null);
			final ImageView icon = (ImageView) row.findViewById(R.id.icon);
			final TextView title = (TextView) row.findViewById(R.id.title);
			final CompoundButton checkBox = (CompoundButton)row.findViewById(R.id.check_box);
			
			container.addView(row);
			
			// Holderに掴ませる
			final ItemViewHolder holder = new ItemViewHolder(item, row, icon, title, checkBox);
			items.add(holder);
			
			// クリックイベント（条件によって処理が変わる）
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A checkable item toggles its box and keeps the popup open; any other item
					// closes the popup and reports false. For example, an unchecked checkable
					// item, once clicked, is sent with arg2 = 1.
					boolean checked = false;
					if (item.checkable) {
						checkBox.toggle();
						checked = checkBox.isChecked();
					} else {
						popup.dismissPopup();
					}
					// Posted instead of called directly, so the host's callback runs after this
					// click handler returns.
					handler.obtainMessage(MSG_ITEM_CLICKED, item.id, checked ? 1 : 0).sendToTarget();
				}
			};
			
			// 値の設定のみ行う（固定的なものも動的に変わるものも同じ扱い）
			row.setTag(item);
			row.setVisibility(item.visible ? View.VISIBLE : View.GONE);
			row.setEnabled(item.enabled);
			row.setClickable(item.enabled);
			row.setOnClickListener(listener);
			
			checkBox.setEnabled(item.enabled);
			checkBox.setVisibility(item.checkable ? View.VISIBLE : View.GONE);
			checkBox.setChecked(item.checked);
			checkBox.setClickable(false);	// 直接クリックせず、行のリスナーから切り替える
			
			icon.setImageResource(item.iconRes);
			// An iconRes of 0 means no icon, so the image view is hidden.
			icon.setVisibility(item.iconRes != 0 ? View.VISIBLE : View.GONE);
			
			title.setEnabled(item.enabled);
			title.setText(item.title);
		}
	}
	
	/**
	 * Both animation ids are 0, which onAttach takes as no show animation.
	 */
	public static MenuFragment newInstance(@MenuRes int menuId, @IdRes int anchorViewId) {
		return newInstanceWithAnimations(menuId, anchorViewId, 0, 0);
	}

	public static MenuFragment newInstanceWithAnimations(@MenuRes int menuId, @IdRes int anchorViewId, @StyleRes int showAnimationId, @StyleRes int hideAnimationId) {
		final Bundle bundle = new Bundle();
		bundle.putInt(ARG_MENU_ID, menuId);
		bundle.putInt(ARG_ANCHOR_VIEW_ID, anchorViewId);
		bundle.putInt(ARG_SHOW_ANIMATION_ID, showAnimationId);
		bundle.putInt(ARG_HIDE_ANIMATION_ID, hideAnimationId);
		
		MenuFragment fragment = new MenuFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Reads the live check box, so it reflects clicks and setItemChecked; unknown ids,
	 * non-checkable items and a menu not yet populated give false.
	 */
	public boolean isItemChecked(@IdRes int id) {
		for (ItemViewHolder holder : itemViews) {
			if (holder.item.id == id) {
				return holder.item.checkable ? holder.checkBox.isChecked() : false;
			}
		}
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Activityはコールバックを実装していなければならない
		if (activity instanceof MenuCallback) {
			callback = (MenuCallback) activity;
		}
		else {
			throw new ClassCastException("ActivityがMenuFragment.ICallbackを実装していません");
		}

		// 必須の指定を保持
		final Bundle bundle = getArguments();
		// Arguments and both required keys must be present; the animation keys are optional and
		// default to 0.
		if (bundle == null) throw new IllegalArgumentException("");
		
		if (!bundle.containsKey(ARG_MENU_ID)) {
			throw new IllegalArgumentException("");
		}
		if (!bundle.containsKey(ARG_ANCHOR_VIEW_ID)) {
			throw new IllegalArgumentException("");
		}
		
		// フィールドへコピー
		menuId = bundle.getInt(ARG_MENU_ID, 0);
		anchorViewId = bundle.getInt(ARG_ANCHOR_VIEW_ID, 0);
		showAnimationId = bundle.getInt(ARG_SHOW_ANIMATION_ID, 0);
		hideAnimationId = bundle.getInt(ARG_HIDE_ANIMATION_ID, 0);
		
		// The popup is built only on the first attach; a later attach reuses it and does not
		// repopulate the rows.
		if (popup == null) {
			popup = new PopupPositioner(activity, R.layout.menu_container);
			
			// メッセージを受け取って再描画
			handler.sendEmptyMessage(MSG_UPDATE_ITEMS);
		}

		// 0 keeps the popup's default animation.
		if (showAnimationId != 0) {
			popup.setAnimationStyle(showAnimationId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void dismissPopup() {
		// Calls made while the fragment is not resumed are ignored.
		if (isResumed()) {
			popup.dismissPopup();
		}
	}
	
	public void showPopup() {		
		if (isResumed()) {
			// The listener is registered again on every show, before the popup is placed.
			callback.registerItemListener(itemStateListener);
			
			// アンカー位置から計測・表示
			final View anchorView = getActivity().findViewById(anchorViewId);
			// If the anchor id is not found in the activity, nothing is shown.
			if (anchorView != null) {
				popup.showAt(getActivity().getWindowManager(), anchorView);
			}
		}
	}
	
	/**
	 * Ties one parsed item to its row views, so rows can be found by item id.
	 */
	private static class ItemViewHolder {
		public final MenuItem2 item;
		public final ViewGroup container;
		public final ImageView icon;
		public final TextView title;
		public final CompoundButton checkBox;
		
		public ItemViewHolder(MenuItem2 item, ViewGroup container, ImageView icon, TextView title, CompoundButton checkBox) {
			this.item = item;
			this.container = container;
			this.icon = icon;
			this.title = title;
			this.checkBox = checkBox;
		}
	}
}
