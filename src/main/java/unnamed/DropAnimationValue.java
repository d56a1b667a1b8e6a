/*
 * Holds one drop frame. DropAnimation sets all three fields on each update, and DropDrawer reads
 * them to place the selected circle.
 */
package unnamed;

/**
 * Drop animation frame: the dot's main-axis coordinate, its cross-axis coordinate and its radius.
 * The setters store values as given, with no range checks.
 */
public class DropAnimationValue implements AnimationValue {

    /**
     * Position across the row: the y in horizontal orientation, the x in vertical.
     */
    public int crossCoordinate;
    public int radius;

    public int getCrossCoordinate() {
        return this.crossCoordinate;
    }

    public int getRadius() {
        return this.radius;
    }

    /**
     * Position along the row: the x in horizontal orientation, the y in vertical.
     */
    public int coordinate;

    public int getCoordinate() {
        return this.coordinate;
    }

    public void setCrossCoordinate(int crossCoordinate) {
        this.crossCoordinate = crossCoordinate;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }
}
