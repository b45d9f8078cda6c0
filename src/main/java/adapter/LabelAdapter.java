/*
 * Lets a Spinner show items of any type. ArrayAdapter inflates the stock platform rows and fills
 * them as usual, then each getView and getDropDownView call overwrites the row text with the label
 * the LabelProvider returns for the item at that position, so the items need no useful toString.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter that shows each item by the label its provider gives; getItem returns the item.
 */
public class LabelAdapter<T> extends ArrayAdapter<T> {

    public interface LabelProvider<T> {
        String getLabel(T item);
    }

    /**
     * Asked for a label for every row drawn, both in the closed spinner and in the drop-down.
     */
    private final LabelProvider<T> labelProvider;

    public LabelAdapter(Context context, List<T> items, LabelProvider<T> labelProvider) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.labelProvider = labelProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast works because both stock layouts set in the constructor have a TextView as their
     * root view.
     */
    private View label(View view, int position) {
        ((TextView) view).setText(labelProvider.getLabel(getItem(position)));
        return view;
    }
}
