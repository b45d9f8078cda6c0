// Stand-in for UltimateRecyclerView's stickyheadersrecyclerview.util.OrientationProvider
// (com.marshalchen.ultimaterecyclerview): the member app/sticky/CachedHeaderProvider calls.
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);
}
