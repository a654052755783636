/*
 * Fetches a URL in the background, parses its items into Tv objects and passes the answer's three
 * status fields with the list to the listener on the main thread.
 */
package app.tv.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import app.tv.core.interfaces.OnLoadListener;
import app.tv.core.item.Tv;

/**
 * Fetches one page of channels; a failed request or a bad answer gives an empty status and list.
 */
public class ChannelLoader extends AsyncTask<Void, Void, ArrayList<Tv>> {

    private OnLoadListener listener;
    private String url;
    /**
     * Starts as an empty object, so the optString calls in onPostExecute give "" when nothing was
     * stored.
     */
    private JSONObject answer = new JSONObject();

    public ChannelLoader(OnLoadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected ArrayList<Tv> doInBackground(Void... params) {
        try {
            JSONObject json = fetch(url);
            ArrayList<Tv> list = parse(json.optJSONArray("items"));
            // Stored only after parse succeeds, so a reply with a bad item reports no status at
            // all.
            answer = json;
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Tv> list) {
        listener.onResult(answer.optString("status"), answer.optString("res_status"), answer.optString("res_msg"), list);
    }

    static JSONObject fetch(String url) throws IOException, JSONException {
        // With the start-of-input delimiter the whole body is read as one token. An empty body
        // makes next() throw, which the callers' catch turns into an empty result.
        // try-with-resources closes the stream.
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    static ArrayList<Tv> parse(JSONArray array) throws JSONException {
        ArrayList<Tv> list = new ArrayList<>();
        // A null array gives an empty list. Each item must have name and url, or JSONException
        // ends the parse.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            list.add(new Tv(item.getString("name"), item.getString("url")));
        }
        return list;
    }
}
