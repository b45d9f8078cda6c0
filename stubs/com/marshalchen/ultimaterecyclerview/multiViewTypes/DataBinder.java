// Stand-in for UltimateRecyclerView's multiViewTypes.DataBinder (com.marshalchen.ultimaterecyclerview):
// the base of app/section/SectionAdapter, which calls only its constructor.
package com.marshalchen.ultimaterecyclerview.multiViewTypes;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public abstract class DataBinder<T extends UltimateRecyclerviewViewHolder> {
    public DataBinder(UltimateDifferentViewTypeAdapter dataBindAdapter) {
    }
}
