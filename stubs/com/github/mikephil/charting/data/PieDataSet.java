// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), subset the analysis fragments call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private int mValueLineColor = 0xff000000;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    /**
     * MPAndroidChart moves a selected slice out by this distance; this stub highlights no slice.
     */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    @Override
    public float getSelectionShift() {
        return mSelectionShift;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }
}
