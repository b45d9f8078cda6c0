/*
 * Supplies a header view per RecyclerView position and clears cached views.
 */
package app.sticky;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {

    public android.view.View getHeaderView(RecyclerView parent, int position);

    public void clearCache();

}
