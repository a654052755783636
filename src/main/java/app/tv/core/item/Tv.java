package app.tv.core.item;

/**
 * Holds a channel's name and stream URL; toString gives the tile text.
 */
public class Tv {

    private String name;
    private String streamUrl;

    public Tv(String name, String streamUrl) {
        this.name = name;
        this.streamUrl = streamUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String toString() {
        return name;
    }
}
