/*
 * Runs without an executor override, so the category load happens off the test thread and the test
 * must poll for it. It stops after at most 100 rounds of 50 ms, about five seconds. It then prints
 * the toolbar title and each visible tile.
 */
package lantevik.live.tv.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.khmertv.xyz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import api.ApiServer;
import app.tv.core.common.Config;

/**
 * Starts the app as its launcher does, under Robolectric against the stand-in API server, prints
 * what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Config.apiUrl = ApiServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round sleeps so the background fetch can progress, then idles the main looper so
        // onResult can run and hide the overlay.
        for (int i = 0; i < 100 && main.findViewById(R.id.load_video).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        System.out.println(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = main.findViewById(R.id.tv);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
        View screen = main.getWindow().getDecorView();
        // The decor view was measured during setup(), and native graphics mode makes draw produce
        // real pixels. The quality value is ignored for PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
