package ar.com.dorderio.mobile.network.api.model;

/**
 * One block of an article body. The type is the API's ("text", "imagen", "script", "jwplayer",
 * ...); the content is the text, the image or video URL, or the script HTML.
 */
public class BodyItem {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
