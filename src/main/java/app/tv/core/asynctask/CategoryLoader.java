/*
 * Runs in the background through ChannelLoader's package-level fetch and parse helpers, then hands
 * the status and list to the listener on the main thread. onPreExecute calls onStart first, so
 * callers can show a loading view.
 */
package app.tv.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.tv.core.interfaces.OnCategoryLoadListener;
import app.tv.core.item.Category;

/**
 * Fetches one page of categories with their channels, as ChannelLoader does for channels.
 */
public class CategoryLoader extends AsyncTask<Void, Void, ArrayList<Category>> {

    private OnCategoryLoadListener listener;
    private String url;
    /**
     * Stays empty unless the whole page parses, so any failure reports "" with an empty list.
     */
    private String status = "";

    public CategoryLoader(OnCategoryLoadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected ArrayList<Category> doInBackground(Void... params) {
        ArrayList<Category> list = new ArrayList<>();
        try {
            JSONObject json = ChannelLoader.fetch(url);
            JSONArray array = json.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing cid or name throws, and the whole page is dropped. A missing image
                // becomes "". A category without items gets an empty channel list.
                list.add(new Category(item.getString("cid"), item.getString("name"), item.optString("image"),
                        ChannelLoader.parse(item.optJSONArray("items"))));
            }
            status = json.optString("status");
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Category> list) {
        listener.onResult(status, list);
    }
}
