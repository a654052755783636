/*
 * Backs the list screens' RecyclerViews: each item's toString goes on a TextView tile, and a tap
 * reaches an IntConsumer as an adapter position, which each public constructor turns into its own
 * callback. There are three view types: 0 for an item, 1 for a section and 1000 for the end row.
 * Both non-zero types inflate the end layout. The end row sits at index items.size() and exists
 * only once showEndOfList has run.
 */
package app.tv.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;

import java.util.ArrayList;
import java.util.function.IntConsumer;

import app.tv.core.item.Tv;

/**
 * Shows each item's name on a placeholder tile; a null item is a section row, and the end of the
 * list is one more row with a view type of 1000.
 */
public class TvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context ctx;
    /**
     * Wildcard so that Category lists can share the adapter; items are only read through toString
     * and null checks.
     */
    private ArrayList<?> items;
    private IntConsumer onClick;
    private boolean endOfList = false;

    public TvAdapter(Context ctx, ArrayList<Tv> items, OnTvClickListener listener) {
        this(ctx, items, position -> listener.onItemClick(items.get(position), position));
    }

    protected TvAdapter(Context ctx, ArrayList<?> items, IntConsumer onClick) {
        this.ctx = ctx;
        this.items = items;
        this.onClick = onClick;
    }

    public boolean isSection(int position) {
        // The size check keeps the end row's index from reaching get, which would throw.
        return position < items.size() && items.get(position) == null;
    }

    public void showEndOfList() {
        // The flag makes repeat calls do nothing, so there is at most one end row. For example, 17
        // items give a count of 18, with the end row at 17.
        if (!endOfList) {
            endOfList = true;
            notifyItemInserted(items.size());
        }
    }

    public void release() {
        // After release, taps on rows that are already bound hit the null check below and do
        // nothing.
        onClick = null;
    }

    @Override
    public int getItemCount() {
        return items.size() + (endOfList ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? 1000 : isSection(position) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_tv : R.layout.item_end;
        return new RecyclerView.ViewHolder(LayoutInflater.from(ctx).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every inflated layout root must be a TextView, or this cast fails. Section rows are not
        // bound here, so they keep their layout's own text.
        TextView text = (TextView) holder.itemView;
        if (position == items.size()) {
            text.setText(R.string.end_of_list);
        } else if (!isSection(position)) {
            text.setText(items.get(position).toString());
            // The listener keeps the position this row was bound at.
            text.setOnClickListener(v -> {
                if (onClick != null) {
                    onClick.accept(position);
                }
            });
        }
    }

    public interface OnTvClickListener {
        void onItemClick(Tv tv, int position);
    }
}
