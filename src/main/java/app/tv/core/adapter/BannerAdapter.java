package app.tv.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.tv.core.interfaces.OnBannerClickListener;
import app.tv.core.item.Tv;

/**
 * Shows the first PAGE_SIZE of a section's channels, and all of them after loadMore().
 */
public class BannerAdapter extends TvAdapter {

    /**
     * Nine rows are shown until loadMore() opens the rest.
     */
    private static final int PAGE_SIZE = 9;
    private int count;

    public BannerAdapter(Context ctx, ArrayList<Tv> items, OnBannerClickListener listener) {
        super(ctx, items, listener::onBannerClick);
        count = Math.min(PAGE_SIZE, items.size());
    }

    public void loadMore() {
        // Must call super: this class's getItemCount returns count, so calling that here would
        // keep the list at its first page.
        count = super.getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
