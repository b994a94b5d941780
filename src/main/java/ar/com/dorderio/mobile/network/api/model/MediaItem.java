package ar.com.dorderio.mobile.network.api.model;

import java.io.Serializable;

/**
 * An image or video of a news article. Serializable because the media fragments receive it in
 * their arguments.
 */
public class MediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 image, 1 JWPlayer video, 2 YouTube video (as set by NewsApiClient).
     */
    private int type;
    private String imageUrl;
    /**
     * The full-size image for images, the video URL for videos.
     */
    private String linkUrl;
    /**
     * Title of the article the item belongs to, for analytics and Cast.
     */
    private String titleNews;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitleNews() {
        return titleNews;
    }

    public void setTitleNews(String titleNews) {
        this.titleNews = titleNews;
    }
}
