/*
 * Drives each screen under Robolectric against ApiServer, which serves eight items a page. The
 * AsyncTask background work runs inline, so each loader's fetch finishes inside execute. The
 * helpers read the laid-out RecyclerView children as row text, tap a row and return the activity
 * it started, scroll to the end, and open menu items. setUp points Config.apiUrl at the server and
 * resets the shared static flags, which would otherwise carry over between tests.
 */
package lantevik.live.tv.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;
import com.lantevik.library.listener.EndlessScrollListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiServer;
import app.tv.core.adapter.TvAdapter;
import app.tv.core.common.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // ApiServer.start creates the server only on the first call and returns the same URL after
        // that.
        Config.apiUrl = ApiServer.start();
        ApiServer.refuse = false;
        Config.isDarkTheme = false;
        Config.isPortraitGrid = false;
        Config.gridStyle = 1;
        // Runs doInBackground on the calling thread; onPostExecute is still posted to the main
        // looper, which start then idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume. Idling afterwards runs the
        // posted results and layout.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.tv);
    }

    /**
     * Only attached children are read, so this is what is on screen, not the whole adapter.
     */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            rows.add(((TextView) list(activity).getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * Idling after the scroll lets layout and the scroll listener run, which can ask for another
     * page.
     */
    private static void scrollToEnd(Activity activity) {
        list(activity).scrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent tap(Activity activity, int row) {
        list(activity).getChildAt(row).performClick();
        // Returns the next started intent and takes it off the queue, or null when nothing
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static Intent openFromMenu(MainActivity main, int item) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsTheCategoriesAndItsMenuOpensTheScreens() {
        MainActivity main = start(MainActivity.class, null);

        assertEquals(Arrays.asList("News", "Sports", "Music"), rows(main));
        // Ids 0 to 2 map through MainActivity's SCREENS array.
        assertEquals(All_Activity.class.getName(), openFromMenu(main, 0).getComponent().getClassName());
        assertEquals(CategoryActivity.class.getName(), openFromMenu(main, 1).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), openFromMenu(main, 2).getComponent().getClassName());
    }

    @Test
    public void allTvShowsPagesAndPlaysTheTappedChannel() {
        // Style 0 is expected to give a two-column grid, as checked below.
        Config.gridStyle = 0;
        All_Activity all = start(All_Activity.class, null);

        assertEquals("All TV", title(all));
        assertEquals("News 1", rows(all).get(0));
        // Row 1 is the second channel. Navigation.open puts its stream URL in an ACTION_VIEW
        // intent.
        Intent play = tap(all, 1);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://localhost/live/news2.m3u8", play.getDataString());

        scrollToEnd(all);
        assertEquals(2, ((GridLayoutManager) list(all).getLayoutManager()).getSpanCount());
        View fab = all.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The fab, shown once the list has scrolled, is expected to bring the first row back into
        // view.
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("News 1", rows(all).get(0));
    }

    @Test
    public void allTvEndsWithOneEndOfListRow() {
        All_Activity all = start(All_Activity.class, null);
        // With eight per page, 17 channels fill pages 1 to 3 and page 4 comes back empty. Four
        // scrolls are enough to reach the end row.
        for (int i = 0; i < 4; i++) {
            scrollToEnd(all);
        }

        // 18 is 17 channels plus the one end row.
        assertEquals(18, list(all).getAdapter().getItemCount());
        List<String> rows = rows(all);
        assertEquals(Arrays.asList("Sports 5", "End of list"), rows.subList(rows.size() - 2, rows.size()));

        int[] asked = {0};
        EndlessScrollListener listener = new EndlessScrollListener((GridLayoutManager) list(all).getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked[0]++;
            }
        };
        // The first call stores the total, 18, in askedAt and asks once. The second sees a total
        // that is not greater than askedAt, so it does not ask again.
        listener.onScrolled(list(all), 0, 10);
        listener.onScrolled(list(all), 0, 10);
        assertEquals(1, asked[0]);
    }

    @Test
    public void allTvShowsTheRefusalAndSurvivesAServerThatIsDown() {
        // With refuse set, the server answers res_status "-1" with a message and no items, and the
        // screen is expected to show that message in a dialog.
        ApiServer.refuse = true;
        start(All_Activity.class, null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This app may not use this server.", message.getText().toString());

        // No server listens on port 1, so the fetch fails. The screen is expected to hide its
        // loading overlay and set no adapter.
        Config.apiUrl = "http://localhost:1/api";
        All_Activity all = start(All_Activity.class, null);
        assertEquals(View.GONE, all.findViewById(R.id.load_video).getVisibility());
        assertNull(list(all).getAdapter());
    }

    @Test
    public void portraitGridPutsASectionRowAfterEachGroupButNotAfterAPage() {
        Config.isPortraitGrid = true;
        // With groups of four and eight channels a page, the first page gives channels 0 to 3, a
        // section at 4 and channels 5 to 8. No section follows the page's last group, and 9 is
        // past the items.
        Config.portraitSpan = 4;
        All_Activity all = start(All_Activity.class, null);
        TvAdapter adapter = (TvAdapter) list(all).getAdapter();

        assertTrue(adapter.isSection(4));
        assertFalse(adapter.isSection(8) || adapter.isSection(9));
        // The span lookup is expected to give the section row a width of 3.
        assertEquals(3, ((GridLayoutManager) list(all).getLayoutManager()).getSpanSizeLookup().getSpanSize(4));
    }

    @Test
    public void categoryShowsTheCategoriesTwoToARowAndOpensOne() {
        CategoryActivity category = start(CategoryActivity.class, null);

        assertEquals(2, ((GridLayoutManager) list(category).getLayoutManager()).getSpanCount());
        // The category list also ends with the end row, unlike MainActivity's.
        assertEquals(Arrays.asList("News", "Sports", "Music", "End of list"), rows(category));
        Intent open = tap(category, 0);
        assertEquals(CategoryByTvActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("cid"));

        Config.isPortraitGrid = true;
        Config.portraitSpan = 3;
        // With a span of 3, a section row is expected at position 2.
        assertTrue(((TvAdapter) list(start(CategoryActivity.class, null)).getAdapter()).isSection(2));
    }

    @Test
    public void aScreenLeftWhileLoadingIsNotUpdated() {
        List<Runnable> held = new ArrayList<>();
        // Tasks are held instead of run, so each activity is destroyed before its loader's work
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        for (Class<? extends Activity> screen : Arrays.asList(All_Activity.class, CategoryActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().destroy().get();
            // remove(0) takes the one loader that this screen queued. Running it and idling
            // delivers the result after destroy, and the adapter must stay unset.
            held.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(list(activity).getAdapter());
        }
    }

    @Test
    public void categoryByTvShowsOnlyThatCategorysChannels() {
        CategoryActivity category = start(CategoryActivity.class, null);
        CategoryByTvActivity news = start(CategoryByTvActivity.class, tap(category, 0));
        scrollToEnd(news);
        scrollToEnd(news);

        assertEquals("News", title(news));
        // News has 12 channels, which take pages 1 and 2, so 13 counts them plus the end row.
        assertEquals(13, list(news).getAdapter().getItemCount());
        assertEquals("End of list", rows(news).get(rows(news).size() - 1));
        assertEquals("http://localhost/live/news1.m3u8", tap(news, 0).getDataString());

        CategoryByTvActivity music = start(CategoryByTvActivity.class, tap(category, 2));
        // Music has no channels, so only the end row shows.
        assertEquals(Arrays.asList("End of list"), rows(music));
    }

    @Test
    public void bannerShowsTheTappedSectionsChannels() {
        MainActivity main = start(MainActivity.class, null);
        // Tapping row 0 sends "pos" 0 to Banner_Activity.
        Banner_Activity banner = start(Banner_Activity.class, tap(main, 0));
        scrollToEnd(banner);

        assertEquals("News", title(banner));
        // 12 is more than BannerAdapter's first 9, so the scroll is expected to have led to
        // loadMore.
        assertEquals(12, list(banner).getAdapter().getItemCount());
        assertEquals("http://localhost/live/news3.m3u8", tap(banner, 2).getDataString());
    }

    @Test
    public void aboutShowsTheCompanyInTheDarkThemeAndClosesOnUp() {
        Config.isDarkTheme = true;
        MainActivity main = start(MainActivity.class, null);
        AboutActivity about = start(AboutActivity.class, openFromMenu(main, 2));

        assertEquals(Config.companyName, ((TextView) about.findViewById(R.id.company)).getText().toString());
        assertEquals(Config.email, ((TextView) about.findViewById(R.id.email)).getText().toString());
        assertEquals(Config.website, ((TextView) about.findViewById(R.id.website)).getText().toString());
        assertEquals(Config.contact, ((TextView) about.findViewById(R.id.contact)).getText().toString());
        TypedValue primary = new TypedValue();
        about.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // Checks that the dark theme supplies this fixed colorPrimary value.
        assertEquals(0xFF263238, primary.data);

        Toolbar toolbar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's up button is its ImageButton child, and a click on it is expected to
            // finish the activity.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
