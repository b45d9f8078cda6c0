// Stand-in for UltimateRecyclerView's UltimateRecyclerviewViewHolder (com.marshalchen.ultimaterecyclerview).
package com.marshalchen.ultimaterecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {
    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
