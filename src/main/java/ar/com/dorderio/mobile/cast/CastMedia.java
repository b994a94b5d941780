package ar.com.dorderio.mobile.cast;

/**
 * What CastHelper.buildMediaInfo sends to the receiver: the content URL, its title and thumbnail,
 * and whether it is a live stream.
 */
public class CastMedia {

    private String title;
    private String thumb;
    private String url;
    private boolean live;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
