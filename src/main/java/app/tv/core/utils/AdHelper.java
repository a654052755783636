package app.tv.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.tv.core.common.Config;
import app.tv.core.interfaces.OnItemClickListener;

/**
 * No ad network is linked: the banner slot stays empty and an interstitial step goes straight on
 * to the item click.
 */
public class AdHelper {

    private Activity activity;
    private OnItemClickListener listener;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public AdHelper(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public void loadBanner(LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * Needs the constructor that takes a listener; it goes straight on to the click.
     */
    public void showInterstitial(int position, String catId) {
        listener.onItemClick(position, catId);
    }

    public void showMessage(String title, String message) {
        // The OK button only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Only the action, the page and the category id (the first string) are sent; the other slots
     * stay out of the URL.
     */
    public String buildUrl(String action, int page, String cid, Object... unused) {
        // cid must not be null, and nothing is URL-encoded. ("cat_tv", 2, "1") gives apiUrl +
        // "?action=cat_tv&page=2&cid=1".
        return Config.apiUrl + "?action=" + action + "&page=" + page + (cid.isEmpty() ? "" : "&cid=" + cid);
    }
}
