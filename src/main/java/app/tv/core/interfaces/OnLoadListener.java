package app.tv.core.interfaces;

import java.util.ArrayList;

import app.tv.core.item.Tv;

/**
 * Callbacks from ChannelLoader, made before the fetch and with the answer's fields.
 */
public interface OnLoadListener {
    void onStart();

    void onResult(String status, String resStatus, String resMsg, ArrayList<Tv> mArrayListTv);
}
