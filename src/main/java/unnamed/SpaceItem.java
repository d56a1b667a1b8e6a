/*
 * A plain serializable holder that pairs a title string with an int icon resource id, with a
 * getter and a setter for each.
 */
package unnamed;

import java.io.Serializable;

/**
 * An item of the SpaceNavigationView bottom bar: its title and its icon's drawable resource id
 * (kept in the field {@code position}).
 * Serializable with no declared serialVersionUID, so changing the fields can stop stored copies
 * from deserializing.
 */
public class SpaceItem implements Serializable {

    public String title;
    public int position;

    public SpaceItem(String title, int icon) {
        this.title = title;
        // The icon id goes into position, and getIcon and setIcon read and write that same field.
        this.position = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return position;
    }

    public void setIcon(int icon) {
        this.position = icon;
    }
}
