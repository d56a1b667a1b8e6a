/*
 * Holds a path together with the VideoHost type it belongs to, as a simple mutable pair with
 * getters and setters.
 */
package unnamed;

public class LinkInfo {
    public String path;
    public VideoHost linkType;

    public LinkInfo(String path, VideoHost linkType) {
        this.linkType = linkType;
        this.path = path;
    }

    public VideoHost getLinkType() {
        return this.linkType;
    }

    public String getPath() {
        return this.path;
    }

    public void setLinkType(VideoHost linkType) {
        this.linkType = linkType;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
