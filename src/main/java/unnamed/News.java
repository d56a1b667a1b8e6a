/*
 * A mutable bean filled field by field from one entry of the news JSON, and Serializable so an
 * article can be passed whole. The one-argument constructor sets only the title, which is how
 * NewsLoadTask builds its "ads" placeholder rows. Those rows keep a zero id and zero views, and
 * null strings.
 */
package unnamed;

import java.io.Serializable;

/**
 * An article of the news feed; a News titled "ads" marks an ad row in the list.
 */
public class News implements Serializable {

    private int id;
    private String title;
    private String desc;
    private int views;
    private String thumb;
    /**
     * Kept as the raw string from the feed, not parsed as a date.
     */
    private String publishedAt;
    private String content;

    public News() {
    }

    public News(String title) {
        this.title = title;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public int getViews() { return views; }

    public void setViews(int views) { this.views = views; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public String getPublishedAt() { return publishedAt; }

    public void setPublishedAt(String publishedAt) { this.publishedAt = publishedAt; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
