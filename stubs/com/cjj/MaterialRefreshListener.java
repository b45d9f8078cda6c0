package com.cjj;

/**
 * Stand-in for com.cjj's MaterialRefreshListener (served by no registry), the callbacks of
 * MaterialRefreshLayout.
 */
public abstract class MaterialRefreshListener {

    public void onfinish() {
    }

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
