/*
 * Treats a class loader as usable whenever it is non-null, with no further check.
 */
package unnamed;

/**
 * Tells whether a class loader can be used to load classes.
 */
public final class ClassLoaderSupport {
    public static boolean isAvailable(ClassLoader loader) {
        return loader != null;
    }
}
