/*
 * Lists TV channels a page at a time in a grid that loads more as it scrolls. loadData asks a
 * ChannelLoader for the page built from action, page and cid. Its onResult appends the channels to
 * items, adding null separators after each row in portrait or landscape grid mode, then advances
 * page and calls setupAdapter. setupAdapter builds a TvAdapter the first time and afterwards only
 * notifies it. Scrolling to the bottom triggers the next loadData until an empty page sets
 * endReached, and tapping a channel shows an interstitial through AdHelper, whose item listener
 * opens that channel's stream with Navigation.
 */
package lantevik.live.tv.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.khmertv.xyz.R;
import com.lantevik.library.listener.EndlessScrollListener;

import app.tv.core.adapter.TvAdapter;
import app.tv.core.item.Tv;
import app.tv.core.utils.AdHelper;
import app.tv.core.common.Config;
import app.tv.core.common.Navigation;
import app.tv.core.asynctask.ChannelLoader;
import app.tv.core.interfaces.OnItemClickListener;
import app.tv.core.interfaces.OnLoadListener;

import java.util.ArrayList;

public class All_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FloatingActionButton fab;
    private FrameLayout loadingLayout;
    private AdHelper adHelper;
    private TvAdapter adapter;
    private ChannelLoader dataTask;
    private ArrayList<Tv> items, loadedItems;
    private Boolean loading = false, endReached = false;
    private int page = 1;
    private int spanCount = 0;
    /**
     * The API action and category id that the pages come from; CategoryByTvActivity sets them.
     */
    protected String action = "all", cid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated views pick
        // it up.
        if (Config.isDarkTheme) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // spanCount is read only by the row grouping in onResult, which runs under the same two
        // Config flags; in any other mode it stays 0.
        if (Config.isPortraitGrid) {
            spanCount = Config.portraitSpan;
        } else if (Config.isLandscapeGrid) {
            spanCount = Config.landscapeSpan;
        }

        adHelper = new AdHelper(this);
        adHelper.init(getWindow());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("All TV");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        items = new ArrayList<>();
        loadedItems = new ArrayList<>();

        loadingLayout = findViewById(R.id.load_video);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.tv);

        // gridStyle 0 gives 2 columns, 2 gives 4, and 1 or any other value gives 3.
        switch (Config.gridStyle) {
            case 0:
                layoutManager = new GridLayoutManager(this, 2);
                layoutManager.setSpanCount(2);
                break;
            case 2:
                layoutManager = new GridLayoutManager(this, 4);
                layoutManager.setSpanCount(4);
                break;
            case 1:
            default:
                layoutManager = new GridLayoutManager(this, 3);
                layoutManager.setSpanCount(3);
                break;
        }
        // An ordinary item, with a view type below 1000 and not a section, fills one cell. Any
        // other row spans the full width, so with 3 columns a section or footer takes all 3 cells.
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

        // The library's page argument is not used; the activity's own page field decides what
        // loadData fetches. Once endReached is set, reaching the bottom only asks the adapter to
        // show its end-of-list marker.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (!endReached) {
                    // A zero delay still posts to the main thread's queue, so the request starts
                    // after this scroll callback returns. Setting loading first makes the coming
                    // setupAdapter notify the existing adapter instead of replacing it.
                    new Handler().postDelayed(() -> {
                        loading = true;
                        loadData();
                    }, 0);
                } else {
                    adapter.showEndOfList();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position is 7 or more, and clicking it
                // scrolls back to position 0.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        // The first page, page 1, is requested here, so its URL is built by the helper made
        // earlier in onCreate, before the field is replaced below.
        loadData();

        // This helper replaces the one set up on the window, and the banner and interstitial calls
        // go through it. Its listener takes a position into items and opens that entry's stream.
        adHelper = new AdHelper(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String catId) {
                Navigation.open(All_Activity.this, items.get(position).getStreamUrl(), position, items);
            }
        });
        LinearLayout adContainer = findViewById(R.id.adView);
        adHelper.loadBanner(adContainer);
    }

    /**
     * Each call makes a new loader for the current page and keeps it in dataTask, so onDestroy
     * cancels the latest one. page advances only after a non-empty result, so a response with
     * another status asks for the same page again on the next scroll.
     */
    private void loadData() {
        dataTask = new ChannelLoader(new OnLoadListener() {
            @Override
            public void onStart() {
                // The full-screen loader shows only for the first page; later pages load behind
                // the list already shown.
                if (items.size() == 0) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(String status, String resStatus, String resMsg, ArrayList<Tv> mArrayListTv) {
                // Nothing is added unless status is "1", and a resStatus of "-1" shows an
                // unauthorized-access message instead.
                if (status.equals("1")) {
                    if (!resStatus.equals("-1")) {
                        if (mArrayListTv.size() == 0) {
                            endReached = true;
                            // An empty first page gets its adapter here, so the end marker shows.
                            setupAdapter();
                            try {
                                adapter.showEndOfList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // loadedItems collects only the channels, while items also holds the
                            // null separators the adapter displays.
                            loadedItems.addAll(mArrayListTv);
                            for (int i = 0; i < mArrayListTv.size(); i++) {
                                items.add(mArrayListTv.get(i));
                                // a null entry is inserted after each full group of spanCount items
                                if (Config.isPortraitGrid || Config.isLandscapeGrid) {
                                    int lastIndex = items.lastIndexOf(null);
                                    // groupSize counts the items since the last null, or since the
                                    // start when there is none. With spanCount 3, a null follows
                                    // items 3, 6, 9 and so on, but never after the last item of a
                                    // page.
                                    int groupSize = items.size() - (lastIndex + 1);
                                    if (groupSize % spanCount == 0 && mArrayListTv.size() - 1 != i) {
                                        items.add(null);
                                    }
                                }
                            }
                            page = page + 1;
                            loadingLayout.setVisibility(View.INVISIBLE);
                            setupAdapter();
                        }
                    } else {
                        adHelper.showMessage(getString(R.string.error_unauth_access), resMsg);
                    }
                }
                // This runs for every result, so the loader is hidden even when status is not "1".
                loadingLayout.setVisibility(View.GONE);
            }
        }, adHelper.buildUrl(action, page, cid, "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        dataTask.execute();
    }

    /**
     * The adapter wraps the items list itself, so after the first page, appending to items and
     * calling notifyDataSetChanged is enough. A new adapter is made only while loading is false,
     * which is before the first load triggered by scrolling.
     */
    public void setupAdapter() {
        if (!loading) {
            adapter = new TvAdapter(this, items, new TvAdapter.OnTvClickListener() {
                @Override
                public void onItemClick(Tv tv, int position) {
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

    @Override
    public void onDestroy() {
        // adapter is null if no result arrived before the screen closed. dataTask is always set,
        // because onCreate calls loadData, and the latest loader is cancelled here.
        if (adapter != null) {
            adapter.release();
        }
        dataTask.cancel(true);
        super.onDestroy();
    }
}
