/*
 * Holds a serializable, mutable pair of longs; the constructor does not check start against end.
 */
package unnamed;

import java.io.Serializable;

public class LongRange implements Serializable {
    public long start;
    public long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
