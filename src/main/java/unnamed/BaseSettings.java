/*
 * Abstract TransferListener subclass with an empty nested abstract Builder.
 */
package unnamed;

public abstract class BaseSettings extends TransferListener {

    public abstract static class Builder {

    }
}
