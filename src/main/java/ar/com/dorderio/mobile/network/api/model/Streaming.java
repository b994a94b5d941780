package ar.com.dorderio.mobile.network.api.model;

/**
 * Live stream data from LiveNowApiClient. Title and thumbnail are filled later from the guide
 * item on air.
 */
public class Streaming {

    /**
     * The "tipo" of the response, e.g. "hls" or "edge".
     */
    private String type;
    private String url;
    private String preRollLiveUrl;
    private String title;
    private String thumbUrl;
    private boolean live;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreRollLiveUrl() {
        return preRollLiveUrl;
    }

    public void setPreRollLiveUrl(String preRollLiveUrl) {
        this.preRollLiveUrl = preRollLiveUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
