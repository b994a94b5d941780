package ar.com.dorderio.mobile.network.api.model;

import java.io.Serializable;

/**
 * A program of the channel. Serializable because it is passed to ProgramActivity as an Intent
 * extra. Start and finish are "HHMM" strings copied from the guide slot that was opened.
 */
public class Program implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String subtitle;
    private String time;
    private String thumbUrl;
    private String imageUrl;
    /**
     * Matches the GuideItem key of the program's slots.
     */
    private String programId;
    private String start;
    private String finish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }
}
