/*
 * Shows the items of one category already held in Config.categories, chosen by the "pos" intent
 * extra, in a grid whose column count follows Config.gridStyle. No request is made: loadItems
 * takes that category's list and setupAdapter wraps it in a BannerAdapter. Reaching the bottom
 * asks the adapter to load more. Tapping an item shows an interstitial through AdHelper, whose
 * item listener opens the item's stream with Navigation.
 */
package lantevik.live.tv.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;
import com.lantevik.library.listener.EndlessScrollListener;

import app.tv.core.adapter.BannerAdapter;
import app.tv.core.item.Tv;
import app.tv.core.utils.AdHelper;
import app.tv.core.common.Config;
import app.tv.core.common.Navigation;
import app.tv.core.interfaces.OnBannerClickListener;
import app.tv.core.interfaces.OnItemClickListener;

import java.util.ArrayList;

public class Banner_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FrameLayout loadingLayout;
    private AdHelper adHelper;
    private BannerAdapter adapter;
    int position;
    private ArrayList<Tv> items;
    private Boolean initialized = false, loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Config.isDarkTheme) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        adHelper = new AdHelper(this);
        adHelper.init(getWindow());

        // This replaces the helper just set up on the window; the banner and interstitial calls
        // below use this one, and its listener reads items at the position it is given.
        adHelper = new AdHelper(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String catId) {
                Navigation.open(Banner_Activity.this, items.get(position).getStreamUrl(), position, items);
            }
        });

        // If the extra is missing this is 0, the first category; the same index picks both the
        // title and the items.
        position = getIntent().getIntExtra("pos", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(Config.categories.get(position).getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        loadingLayout = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setHasFixedSize(true);

        // gridStyle 0 gives 2 columns, 2 gives 4, and 1 or any other value gives 3.
        switch (Config.gridStyle) {
            case 0:
                layoutManager = new GridLayoutManager(this, 2);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, 3);
                break;
            case 2:
                layoutManager = new GridLayoutManager(this, 4);
                break;
            default:
                layoutManager = new GridLayoutManager(this, 3);
                break;

        }
        // Section rows span the whole row, and every other item takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isSection(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // loading is set before loadMore is called, so later scroll events skip the call
                // while it stays true. If loadMore throws, the loading overlay is hidden and the
                // trace printed.
                if (!loading) {
                    loading = true;
                    try {
                        adapter.loadMore();
                    } catch (Exception e) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                }
            }
        });

        loadItems();
        LinearLayout adContainer = findViewById(R.id.adView);
        adHelper.loadBanner(adContainer);
    }

    private void loadItems() {
        // Nothing is fetched, so the overlay is hidden as soon as the adapter is set.
        items = Config.categories.get(position).getItems();
        setupAdapter();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter while initialized is false; otherwise it only notifies the adapter that
     * items changed.
     */
    public void setupAdapter() {
        if (!initialized) {
            adapter = new BannerAdapter(this, items, new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    adHelper.showInterstitial(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
