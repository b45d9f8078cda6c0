/*
 * List fragment that shows golf club rows and confirms a pick. The adapter is refilled from an
 * ItemsProvider in onResume, and also in setItemsProvider when the fragment is already resumed.
 * Tapping a row stores it in selectedClub and opens a confirmation dialog. When the positive
 * button comes back through onChoiceClicked, the stored row goes to the SelectionListener. Both
 * the provider and the listener are set from outside and may be null.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.AlertDialogFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.BaseListFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

public class GolfClubListFragment
    extends BaseListFragment implements AlertDialogFragment.Listener {
    private static final String TAG = "d";

    public interface SelectionListener {
        void onClubSelected(GolfClubItem club);
    }

    public interface ItemsProvider {
        List<GolfClubItem> getItems();
    }

    /**
     * Created in onActivityCreated. refreshAdapter needs it, and is called only from onResume or
     * while resumed, both of which come after that point.
     */
    private SearchResultAdapter adapter;
    /**
     * Kept after the dialog closes; the next tap overwrites it.
     */
    private GolfClubItem selectedClub;
    private SelectionListener selectionListener;
    private ItemsProvider itemsProvider;

    private void showConfirmationDialog() {
        if (selectedClub == null) {
            return;
        }

        Bundle params = new Bundle();

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        // This fragment, which implements AlertDialogFragment.Listener, is set as the dialog's
        // target.
        builder.setTargetFragment(this, 0);
        builder.setTitle(getResources().getString(AppResources.StringIds.clubSelectionTitle));
        // The club name, a line break with two spaces, then the course name. For name "A" and
        // course "B" this gives "A\n  B", which goes into the clubSelectionMessage format string.
        String message = selectedClub.name + "\n  "
            + selectedClub.courseName;
        builder.setMessage(getResources().getString(AppResources.StringIds.clubSelectionMessage, message));
        builder.setPositiveText(getResources().getString(AppResources.StringIds.clubSelectionPositive));
        builder.setNegativeText(getResources().getString(AppResources.StringIds.clubSelectionNegative));

        builder.setParams(params);

        AlertDialogFragment dialog = builder.build();

        dialog.show(getFragmentManager(), "golf_club_selection_confirmation_dialog");
    }

    private void refreshAdapter() {
        ItemsProvider provider = this.itemsProvider;

        List<GolfClubItem> items = provider != null
            ? provider.getItems()
            : null;
        // A null provider and a null list both end in an empty adapter, so the empty hint text
        // shows.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Cleared and refilled one row at a time in provider order, so list positions match the
        // provider list as of this refresh.
        adapter.clear();
        for (GolfClubItem item : items) {
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // ダイアログコールバック関連

    @Override
    public void onDialogCancelled(final String fragmentTag, final Bundle bundle) {
    }

    @Override
    public void onChoiceClicked(final String fragmentTag
        , final Bundle bundle, final int which, final boolean isChecked) {

        // Only the positive button acts; other buttons and cancel leave the pick unused. With no
        // listener, as while the activity is paused, the pick is dropped.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            _Log.info("positive button clicked ゴルフ場決定");

            if (selectionListener != null) {
                selectionListener.onClubSelected(selectedClub);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Resources resources = getActivity().getResources();
        String hintText = resources.getString(AppResources.StringIds.clubListHint);
        setEmptyText(hintText);

        adapter = new SearchResultAdapter(getActivity(), AppResources.LayoutIds.clubListItem);

        setListAdapter(adapter);
        // Shown at once, so an empty list shows the hint rather than a loading state.
        setListShown(true);

        ListView list = getListView();

        // A tap reads the row at that position from the adapter, whose order matches the provider
        // list at the last refresh, then asks for confirmation.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view
                , final int position, final long id) {
                // クリックしたのがゴルフ場の表示部分
                selectedClub = (GolfClubItem) adapter.getItem(position);
                _Log.info("position = " + position + "  id = " + id);
                _Log.info("ゴルフ場名 =" + selectedClub.name + "   id = " + selectedClub.id);
                showConfirmationDialog();
            }
        });

        _Log.infoTagged(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container
        , final Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.clubListFragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshAdapter();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemsProvider(ItemsProvider provider) {
        this.itemsProvider = provider;

        // When the fragment is not resumed, onResume picks up the new provider; setting null while
        // resumed empties the list.
        if (isResumed()) {
            refreshAdapter();
        }
    }
}
