/*
 * Holds one int that callers overwrite and read back.
 */
package unnamed;

public class MutableIntValue implements AnimationValue
{
    public int value;

    public void setValue(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
