/*
 * Plays a stream by starting any activity that handles ACTION_VIEW for its URL with a video MIME
 * type.
 */
package app.tv.core.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import app.tv.core.item.Tv;

public class Navigation {

    public static void open(Activity activity, String streamUrl, int position, ArrayList<Tv> items) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(streamUrl), "video/*");
        activity.startActivity(intent);
    }
}
