package ar.com.dorderio.mobile.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A news article. Gson maps the article JSON onto the annotated fields; the transient ones are
 * filled by NewsApiClient by hand (body, media and program name come from other shapes of JSON).
 */
public class News {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("shortTitle")
    private String shortTitle;

    @SerializedName("caption")
    private String caption;

    @SerializedName("publicationDate")
    private String time;

    @SerializedName("url")
    private String linkUrl;

    @SerializedName("thumbnails")
    private List<Thumbnail> thumbnails;

    /**
     * The JSON "body" is a list of typed objects that NewsApiClient converts itself, so Gson must
     * not read it.
     */
    private transient List<BodyItem> body = new ArrayList<>();

    private transient List<MediaItem> mediaItems = new ArrayList<>();

    private transient String programName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * The API has no subtitle of its own: the caption stands under the title.
     */
    public String getSubtitle() {
        return caption;
    }

    public String getCaption() {
        return caption;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<BodyItem> getBody() {
        return body;
    }

    public void setBody(List<BodyItem> body) {
        this.body = body;
    }

    public List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public void addMediaItem(MediaItem mediaItem) {
        mediaItems.add(mediaItem);
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * URL of the first thumbnail file of the given size (e.g. "Grande", "Chico"), or null.
     */
    public String getThumbnailUrl(String size) {
        if (thumbnails == null) {
            return null;
        }
        for (Thumbnail thumbnail : thumbnails) {
            if (thumbnail == null || thumbnail.files == null) continue;
            for (ThumbnailFile file : thumbnail.files) {
                if (file != null && size.equals(file.size)) {
                    return file.url;
                }
            }
        }
        return null;
    }

    /**
     * True when a thumbnail is of type "video" or a media item is a video (types 1 and 2).
     */
    public boolean containsVideo() {
        if (thumbnails != null) {
            for (Thumbnail thumbnail : thumbnails) {
                if (thumbnail != null && thumbnail.type != null && "video".equals(thumbnail.type.type)) {
                    return true;
                }
            }
        }
        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem.getType() == 1 || mediaItem.getType() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "News{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", programName='" + programName + '\'' +
                ", body=" + body.size() + " items" +
                ", mediaItems=" + mediaItems.size() + " items" +
                '}';
    }

    /**
     * An entry of "thumbnails": {"type": {"type": "imagen"}, "files": [{"size": ..., "url": ...}]}.
     */
    private static class Thumbnail {

        @SerializedName("type")
        private ThumbnailType type;

        @SerializedName("files")
        private List<ThumbnailFile> files;
    }

    private static class ThumbnailType {

        @SerializedName("type")
        private String type;
    }

    private static class ThumbnailFile {

        @SerializedName("size")
        private String size;

        @SerializedName("url")
        private String url;
    }
}
