/*
 * Holds a badge count and a total; the badge text caps at "9+" above nine, so 12 gives "9+" and 9
 * gives "9".
 */
package unnamed;

import java.io.Serializable;

public class BadgeCount implements Serializable{
    public int count;
    public int total;

    public int getTotal() {
        return total;
    }

    public String getBadgeText() {
        if(count > 9){
            return "9+";
        }else {
            return String.valueOf(count);
        }
    }

    public String getCountText() {
        return String.valueOf(count);
    }
}
