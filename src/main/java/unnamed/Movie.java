/*
 * A plain mutable record: every field is a string read and written through getters and setters,
 * and only the three-argument constructor sets values up front. Being Serializable, a Movie can be
 * written whole by Java serialization, for example as an Intent extra. Adding a field of a type
 * that is not serializable would make that write fail.
 */
package unnamed;

import java.io.Serializable;

/**
 * A title or an episode of one of the sources: what the lists, the detail screen, the player and the database pass around.
 */
public class Movie implements Serializable {

    private String id;
    private String name;
    private String link;
    /**
     * The cover image URL; it is an empty string when a legend feed entry has no cover.
     */
    private String image;
    private String year;
    private String kind;
    /**
     * The episode text as the source page shows it, for example the p.episode text read by
     * OffsetPageParser.
     */
    private String chapter;
    private String description;
    /**
     * The AnimeType name of the source, such as AnimeType.AZIG.name() from OffsetPageParser or the
     * "type" field of a legend feed entry.
     */
    private String typeAnime;
    private String dateCreate;
    private String pathLocal;

    /**
     * Leaves every field null, so parsers can fill them one at a time.
     */
    public Movie() {
    }

    /**
     * These are the three fields every legend feed entry carries; the other fields stay null until
     * they are set.
     */
    public Movie(String name, String link, String typeAnime) {
        this.name = name;
        this.link = link;
        this.typeAnime = typeAnime;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getYear() { return year; }

    public void setYear(String year) { this.year = year; }

    public String getKind() { return kind; }

    public void setKind(String kind) { this.kind = kind; }

    public String getChapter() { return chapter; }

    public void setChapter(String chapter) { this.chapter = chapter; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getTypeAnime() { return typeAnime; }

    public void setTypeAnime(String typeAnime) { this.typeAnime = typeAnime; }

    public String getDateCreate() { return dateCreate; }

    public void setDateCreate(String dateCreate) { this.dateCreate = dateCreate; }

    public String getPathLocal() { return pathLocal; }

    public void setPathLocal(String pathLocal) { this.pathLocal = pathLocal; }
}
