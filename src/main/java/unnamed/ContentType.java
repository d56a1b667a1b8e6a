package unnamed;

/**
 * An enumeration of message content types.
 */
public enum ContentType {
    /** Indicates HTML content. **/
    HTML("html"),
    /** Indicates content is native to the operating system. **/
    NATIVE("native");

    public final String value;
    ContentType(String value) { this.value = value; }
    /**
     * Returns the lowercase label, not the constant name.
     */
    @Override public final String toString() { return value; }
}
