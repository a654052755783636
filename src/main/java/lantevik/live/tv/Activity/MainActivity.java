/*
 * Sets the theme, toolbar and a two-column grid, then starts CategoryLoader. Its onStart shows the
 * loading overlay, and its onResult installs a CategoryAdapter and hides the overlay again. A
 * tapped category goes through AdHelper.showInterstitial, whose listener starts Banner_Activity
 * with the tapped position as "pos". The list has no adapter until the load ends.
 */
package lantevik.live.tv.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;

import app.tv.core.adapter.CategoryAdapter;
import app.tv.core.asynctask.CategoryLoader;
import app.tv.core.common.Config;
import app.tv.core.interfaces.OnCategoryLoadListener;
import app.tv.core.item.Category;
import app.tv.core.utils.AdHelper;

import java.util.ArrayList;

/**
 * The start: loads the categories with their channels into Config.categories and shows them; a
 * tapped category opens Banner_Activity, and the menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The index here is the menu item id added in onCreateOptionsMenu (0, 1, 2), and
     * onOptionsItemSelected indexes this array directly. A new menu entry therefore needs a class
     * at the same index, or the lookup throws.
     */
    private static final Class<?>[] SCREENS = {All_Activity.class, CategoryActivity.class, AboutActivity.class};
    private RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    private AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView, so it styles the views
        // they inflate.
        if (Config.isDarkTheme) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Only the position is forwarded. The category id is passed as "" below and not used here.
        adHelper = new AdHelper(this, (position, catId) ->
                startActivity(new Intent(this, Banner_Activity.class).putExtra("pos", position)));
        adHelper.init(getWindow());
        setSupportActionBar(findViewById(R.id.toolbar));

        loadingLayout = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.tv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        new CategoryLoader(new OnCategoryLoadListener() {
            @Override
            public void onStart() {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String status, ArrayList<Category> list) {
                // The list is empty after a failed load, so the grid then shows no tiles.
                Config.categories = list;
                recyclerView.setAdapter(new CategoryAdapter(MainActivity.this, list,
                        (category, position) -> adHelper.showInterstitial(position, "")));
                loadingLayout.setVisibility(View.GONE);
            }
        }, adHelper.buildUrl("cat_list", 1, "")).execute();

        // AdHelper.loadBanner empties and hides this container.
        adHelper.loadBanner(findViewById(R.id.adView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "All TV");
        menu.add(0, 1, 0, "Category");
        menu.add(0, 2, 0, "About");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SCREENS[item.getItemId()]));
        return true;
    }
}
