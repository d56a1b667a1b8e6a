package unnamed;

/**
 * Holder for current, max and total counts. The setters store values as given, with no range
 * checks.
 */
public class ProgressCounter implements AnimationValue {

    public int current;
    public int max;

    public int getCurrent() {
        return this.current;
    }

    public int getMax() {
        return this.max;
    }

    public int total;

    public int getTotal() {
        return this.total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
