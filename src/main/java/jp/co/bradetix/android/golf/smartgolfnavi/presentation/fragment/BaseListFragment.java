package jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

/**
 * A ListFragment whose empty text and shown state also work on a custom content view that holds
 * {@code @android:id/list} and a TextView {@code @android:id/empty}.
 */
public class BaseListFragment extends ListFragment {

    @Override
    public void setEmptyText(CharSequence text) {
        View empty = getListView().getEmptyView();
        if (empty instanceof TextView) {
            ((TextView) empty).setText(text);
        }
    }

    /**
     * Shown: the list shows its rows, or its empty view when it has none. Hidden: both are gone.
     */
    @Override
    public void setListShown(boolean shown) {
        ListView list = getListView();
        View empty = list.getEmptyView();
        if (shown) {
            list.setEmptyView(empty);
            if (empty == null) {
                list.setVisibility(View.VISIBLE);
            }
        } else {
            list.setVisibility(View.GONE);
            if (empty != null) {
                empty.setVisibility(View.GONE);
            }
        }
    }
}
