/*
 * Holds the string fields of one video entry, with a plain getter and setter for each field.
 * Nothing checks or converts the values, so any field stays null until it is set.
 */
package unnamed;

public class VideoRecord {
    /**
     * The fields are also public, so code can read or write them directly without the accessors,
     * which add no behaviour.
     */
    public String id;
    public String filmID;
    public String name;
    public String key;
    public String link;
    public String episodeID;
    public String linkEncode;

    public String getEpisodeID() {
        return episodeID;
    }

    public String getFilmID() {
        return filmID;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

    public String getLinkEncode() {
        return linkEncode;
    }

    public String getName() {
        return name;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public void setFilmID(String filmID) {
        this.filmID = filmID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkEncode(String linkEncode) {
        this.linkEncode = linkEncode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
