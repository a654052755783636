package app.tv.core.interfaces;

/**
 * Called by AdHelper.showInterstitial with the tapped position and a category id.
 */
public interface OnItemClickListener {
    void onItemClick(int position, String catId);
}
