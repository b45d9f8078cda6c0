/*
 * Fragment that keeps a list of Disposable objects and disposes each of them when it detaches. By
 * default the list is then emptied, but after setClearOnDetach(false) the entries are kept, so
 * they are disposed again on a later detach.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.service;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.utils.Disposable;

public class DisposableFragment extends Fragment {
    private final List<Disposable> disposables = new ArrayList<>();
    private boolean clearOnDetach = true;
    public void addDisposable(Disposable disposable) {
        // Duplicates by equals are skipped, so one object is disposed at most once per detach.
        if (!disposables.contains(disposable)) disposables.add(disposable);
    }

    public void removeDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }

    public void setClearOnDetach(boolean set) {
        clearOnDetach = set;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // dispose all disposables
        for (Disposable d : disposables) d.dispose();
        if (clearOnDetach) disposables.clear();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
