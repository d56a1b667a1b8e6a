/*
 * Holds one watched-episode record: the episode number, link, playlist number and a time value.
 * All four have plain getters and setters with no checks.
 */
package unnamed;

public class WatchedEpisode {
    public int ep;
    public String link;
    public int playlist;
    /**
     * No unit is set here, and the stored value is returned unchanged.
     */
    public long time;

    public int getEp() {
        return ep;
    }

    public String getLink() {
        return link;
    }

    public int getPlaylist() {
        return playlist;
    }

    public long getTime() {
        return time;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPlaylist(int playlist) {
        this.playlist = playlist;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
