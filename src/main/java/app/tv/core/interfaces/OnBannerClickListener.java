package app.tv.core.interfaces;

/**
 * Receives the adapter position of a tapped banner tile.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
