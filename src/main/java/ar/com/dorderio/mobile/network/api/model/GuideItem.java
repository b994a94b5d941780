package ar.com.dorderio.mobile.network.api.model;

/**
 * One slot of the guide. Start and finish are "HHMM" strings, e.g. "0930".
 */
public class GuideItem implements Comparable<GuideItem> {

    private String start;
    private String finish;
    private String title;
    private String program;
    /**
     * Matches a Program's programId.
     */
    private String key;
    private String urlImage;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Orders by start. The zero-padded "HHMM" strings sort the same as the times they stand for.
     */
    @Override
    public int compareTo(GuideItem other) {
        return start.compareTo(other.start);
    }

    @Override
    public String toString() {
        return "GuideItem{" +
                "start='" + start + '\'' +
                ", finish='" + finish + '\'' +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
