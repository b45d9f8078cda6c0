/*
 * Lists holes with their par, marks the holes flagged hidden, and mixes section header rows into
 * the same list. Each HoleHiddenModel is either a header, which shows only its title, or a hole,
 * which shows its number within its nine, its par and a status icon when it is hidden. The item
 * view's holder is kept in its tag so that the shared click listener can send the tapped position
 * to the caller's OnItemClickListener.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.HiddenHolesViewHolder;
import jp.co.bradetix.android.golf.score.activity.leadersboard.hidenholes.model.HoleHiddenModel;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class HiddenHoleAdapter extends UltimateViewAdapter<HiddenHolesViewHolder> {
    private List<HoleHiddenModel> mListHiddenHole;
    private Context mContext;
    private OnItemClickListener mListener;

    public HiddenHoleAdapter(final Context context, List<HoleHiddenModel> listHiddenHole, OnItemClickListener listener) {
        mContext = context;
        mListHiddenHole = listHiddenHole;
        mListener = listener;
    }

    /**
     * No separate header or footer holders are built here, because section headers are ordinary
     * list items.
     */
    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
    }

    @Override
    public HiddenHolesViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public HiddenHolesViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public HiddenHolesViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext)
                .inflate(AppResources.LayoutIds.item_hidden_hole, null);
        HiddenHolesViewHolder viewHolder = new HiddenHolesViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HiddenHolesViewHolder holder, int position) {
        HoleHiddenModel holeHidden = mListHiddenHole.get(position);
        // Each row layout has an item part and a header part, and each bind makes exactly one of
        // them visible, since a recycled view may have shown the other kind before.
        if(!holeHidden.isHeader()) {
            holder.mRlItem.setVisibility(View.VISIBLE);
            holder.mRlHeader.setVisibility(View.GONE);
            int holeNumber = holeHidden.getIndex();
            // Folds the hole index into 1 to 9 within its nine: 12 becomes 3, 18 becomes 9, 23
            // becomes 5 and 27 becomes 9, while indexes up to 9 stay as they are.
            if (holeNumber > 9 && holeNumber <= 18) {
                holeNumber -= 9;
            } else if (holeNumber > 18) {
                holeNumber -= 18;
            }
            // For index 12 and par 4 the text reads "3番ホール par 4".
            String content = holeNumber + "番ホール par " + holeHidden.getPar();
            holder.mTvContent.setText(content);
            if (holeHidden.isIsHidden()) {
                holder.mIvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.mIvStatus.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mTvHeaderTitle.setText(holeHidden.getHeaderTitle());
            holder.mRlItem.setVisibility(View.GONE);
            holder.mRlHeader.setVisibility(View.VISIBLE);
        }
        // The tag and listener are set on the item part for header rows too, even though that part
        // is hidden on them.
        holder.mRlItem.setTag(holder);
        holder.mRlItem.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return (mListHiddenHole != null) ? mListHiddenHole.size() : 0;
    }

    @Override
    public int getAdapterItemCount() {
        if (mListHiddenHole != null)
            return mListHiddenHole.size();
        else
            return 0;
    }

    /**
     * Reads the holder from the tapped view's tag and passes its position, which indexes
     * mListHiddenHole, to mListener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HiddenHolesViewHolder holder = (HiddenHolesViewHolder) v.getTag();
            int position = holder.getPosition();
            mListener.onItemClick(position);
        }
    };
}
