package unnamed;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields can stop stored copies
 * from deserializing.
 */
public class Bookmark implements Serializable {

    public String title;
    public int position;

    public Bookmark(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
