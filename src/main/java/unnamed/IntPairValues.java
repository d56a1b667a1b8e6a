/*
 * A mutable pair of ints used as an AnimationValue; the fields are public, so setters and direct
 * writes have the same effect.
 */
package unnamed;

public class IntPairValues implements AnimationValue {
    public int second;
    public int first;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public void setSecond(int value){
        this.second = value;
    }

    public void setFirst(int value){
        this.first = value;
    }
}
