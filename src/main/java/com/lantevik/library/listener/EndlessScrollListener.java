package com.lantevik.library.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last visible item is within a row of the end, and again only
 * after the list has grown.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private GridLayoutManager layoutManager;
    private int page = 1;
    /**
     * Item count at the last request; nothing more is asked until the count passes it.
     */
    private int askedAt = 0;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Within a row of the end: with a span of 2 and 8 items, position 6 or later asks.
        if (total > askedAt && layoutManager.findLastVisibleItemPosition() >= total - layoutManager.getSpanCount()) {
            askedAt = total;
            page++;
            onLoadMore(page, total);
        }
    }
}
