package app.tv.core.interfaces;

import java.util.ArrayList;

import app.tv.core.item.Category;

/**
 * Callbacks from CategoryLoader, made before the fetch and after it.
 */
public interface OnCategoryLoadListener {
    void onStart();

    void onResult(String status, ArrayList<Category> list);
}
