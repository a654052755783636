/*
 * Shows each category by name, since Category.toString returns its name, and turns a tapped
 * position into that category and its position.
 */
package app.tv.core.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.tv.core.item.Category;

public class CategoryAdapter extends TvAdapter {

    public CategoryAdapter(Context ctx, ArrayList<Category> categories, OnCategoryClickListener listener) {
        super(ctx, categories, position -> listener.onCategoryClick(categories.get(position), position));
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, int position);
    }
}
