/*
 * Exposes ClassLoaderSupport.isAvailable for a given class loader as a public static method.
 */
package unnamed;

public final class ClassLoaderUtils {

    public static boolean isAvailable(ClassLoader loader) {
        return ClassLoaderSupport.isAvailable(loader);
    }
}
