/*
 * Three player engines whose toString returns a lowercase tag, not the constant name.
 */
package unnamed;

public enum PlayerEngine {
    NATIVE("native"),
    JAVASCRIPT("javascript"),
    NONE("none");

    public final String value;

    PlayerEngine(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
