/*
 * Lists categories a page at a time in a two-column grid that loads more as it scrolls.
 * loadCategories builds a CategoryLoader for the "cat_list" action and the current page. Its
 * onResult appends the results to categories, adding null row separators in portrait or landscape
 * grid mode, then advances page and calls setupAdapter, which creates a CategoryAdapter once and
 * afterwards only notifies it. An empty page sets endReached. Tapping a category shows an
 * interstitial, and AdHelper's item listener opens CategoryByTvActivity with the name, id and
 * image of the category at the given position.
 */
package lantevik.live.tv.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;
import com.lantevik.library.listener.EndlessScrollListener;

import app.tv.core.adapter.CategoryAdapter;
import app.tv.core.item.Category;
import app.tv.core.utils.AdHelper;
import app.tv.core.common.Config;
import app.tv.core.asynctask.CategoryLoader;
import app.tv.core.interfaces.OnCategoryLoadListener;
import app.tv.core.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private Toolbar toolbar;
    private FrameLayout loadingLayout;
    private AdHelper adHelper;
    private CategoryAdapter adapter;
    private CategoryLoader dataTask;
    private ArrayList<Category> categories;
    private Boolean loading = false, endReached = false;
    private int page = 1;
    /**
     * spanCount stays 0 unless a portrait or landscape grid is configured; the grouping code below
     * only runs in those modes, and groups by this screen's two columns.
     */
    private int spanCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        if (Config.isDarkTheme) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        if (Config.isPortraitGrid) {
            spanCount = Config.portraitSpan;
        } else if (Config.isLandscapeGrid) {
            spanCount = Config.landscapeSpan;
        }

        adHelper = new AdHelper(this);
        adHelper.init(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // This replaces the helper set up on the window. Its listener reads the category at the
        // given position and passes its values under the keys name, cid and image, with
        // FLAG_ACTIVITY_NEW_TASK added to the intent.
        adHelper = new AdHelper(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String catId) {

                Intent intent = new Intent(CategoryActivity.this, CategoryByTvActivity.class);
                intent.putExtra("name", categories.get(position).getName());
                intent.putExtra("cid", categories.get(position).getId());
                intent.putExtra("image", categories.get(position).getImage());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        categories = new ArrayList<>();
        loadingLayout = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        // The column count is fixed at 2 here, whatever Config.gridStyle holds.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        // Ordinary items, with a view type below 1000 and not a section, take one of the two
        // cells; any other row spans both.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) < 1000 && !adapter.isSection(position)) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // The library's page argument is not used, and page comes from the field. The
                // zero-delay post runs the load after this callback returns, and setting loading
                // makes setupAdapter notify the existing adapter instead of making a new one.
                if (!endReached) {
                    new Handler().postDelayed(() -> {
                        loading = true;
                        loadCategories();
                    }, 0);
                } else {
                    adapter.showEndOfList();
                }
            }
        });

        loadCategories();

        LinearLayout adContainer = findViewById(R.id.adView);
        adHelper.loadBanner(adContainer);
    }

    private void loadCategories() {
        dataTask = new CategoryLoader(new OnCategoryLoadListener() {
            @Override
            public void onStart() {
                // The overlay shows only while the list is still empty, which means only for the
                // first page.
                if (categories.size() == 0)
                    loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String status, ArrayList<Category> list) {
                // status is not checked, so any empty list ends paging. If the first page is
                // empty, no adapter exists yet; the call then throws, and the catch hides the
                // overlay instead.
                if (list.size() == 0) {
                    endReached = true;
                    try {
                        adapter.showEndOfList();

                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        categories.add(list.get(i));

                        // a null entry is inserted after each full row of the grid
                        if (Config.isPortraitGrid | Config.isLandscapeGrid) {
                            int lastIndex = categories.lastIndexOf(null);
                            int groupSize = categories.size() - (lastIndex + 1);
                            // With 2 columns, a page of five categories A to E becomes A B null C
                            // D null E. Because counting restarts after the last null, a next page
                            // starting with F puts a null after F, unless F is that page's last
                            // item.
                            if (groupSize % layoutManager.getSpanCount() == 0 && list.size() - 1 != i) {
                                categories.add(null);
                            }
                        }
                    }
                    // page advances only after a non-empty page, so the next scroll asks for the
                    // following page.
                    page = page + 1;
                    setupAdapter();
                }
            }
        }, adHelper.buildUrl("cat_list", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        dataTask.execute();
    }

    /**
     * The adapter wraps the categories list itself. It is created, and the overlay hidden, only
     * before the first load triggered by scrolling; after that, appended items are shown by
     * notifyDataSetChanged.
     */
    public void setupAdapter() {
        if (!loading) {
            adapter = new CategoryAdapter(this, categories, new CategoryAdapter.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(Category category, int position) {
                    adHelper.showInterstitial(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
            loadingLayout.setVisibility(View.INVISIBLE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // adapter is null if no result arrived before the screen closed. dataTask holds the loader
        // from the latest loadCategories call, which onCreate always makes, so it is cancelled
        // here.
        if (adapter != null) {
            adapter.release();
        }
        dataTask.cancel(true);
        super.onDestroy();
    }

}
