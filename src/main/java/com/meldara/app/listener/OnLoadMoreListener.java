/*
 * A one-method callback, onLoadMore, that takes no arguments and returns nothing.
 */
package com.meldara.app.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
