/*
 * Key and name pair set by the constructor; there are no setters, though both fields are public.
 */
package unnamed;

/**
 * One of AMET's video servers: key is its data-index, name its label.
 */
public class ServerOption {
    public String key;
    public String name;

    public ServerOption(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
