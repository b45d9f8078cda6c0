package jp.co.bradetix.android.golf.smartgolfnavi.presentation.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the group score table: rows are read through getRowNames and bindRow, column
 * headers through nameAt and getLabel, and button actions go to the Listener.
 */
public interface GroupView {
    public class RowData {
        public final List<String> values = new ArrayList<>();
        public String title;
        public String subtitle;

        /**
         * Resets a reused row: title and subtitle become empty strings, not null.
         */
        public void clear() {
            values.clear();
            title = "";
            subtitle = "";
        }
    }

    public interface Listener {
        void onSave();
        void onCancel();
        void onNext();
        void onPrevious();
    }

    int getCount();

    String getLabel(int column);
    List<String> getRowNames();
    boolean isReady();

    void bindRow(int row, RowData out);
    void setCallback(Listener callback);

    String nameAt(int column);
}
