// Stand-in for MaterialRefreshLayout (com.cjj), which no registry serves: only the members the app calls.
package com.cjj;

/**
 * 下拉刷新与上拉加载的回调
 */
public abstract class MaterialRefreshListener {

    /** 下拉刷新 */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** 上拉加载更多 */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
