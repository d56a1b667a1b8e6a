/*
 * Plain data holder for one hot-apps entry, with no validation. rating is a float that defaults to
 * 0. url holds either a package name or a link, a form AppUtils.openApp tells apart by an http
 * prefix.
 */
package unnamed;

/**
 * One app of the hot-apps feed (LINK_APP_HOT): HotAnimeLoadTask reads it from the feed or its Gson
 * cache, AppHotAdapter shows it, ProfileFragment opens its url (a package name or a link).
 */
public class AppHotItem {
    private String name;
    private String content;
    private String image;
    private float rating;
    private String url;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public float getRating() { return rating; }

    public void setRating(float rating) { this.rating = rating; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
