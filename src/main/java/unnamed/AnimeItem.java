/*
 * Mutable bean for one season or playlist holding an id, a display name, a linkEpisode string and
 * the episode list. The list stays null until setEpisodes is called, and the getter returns the
 * stored list itself.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A season or playlist of a title, with its episodes once they are loaded.
 */
public class AnimeItem {

    private String id;
    private String name;
    private String linkEpisode;
    private ArrayList<Movie> episodes;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLinkEpisode() { return linkEpisode; }

    public void setLinkEpisode(String linkEpisode) { this.linkEpisode = linkEpisode; }

    public ArrayList<Movie> getEpisodes() { return episodes; }

    public void setEpisodes(ArrayList<Movie> episodes) { this.episodes = episodes; }
}
