/*
 * Enumerates five video host constants, one of them NONE.
 */
package unnamed;

public enum VideoHost {
    NONE, FEMBED, OK, DRIVER, OPENLOAD
}
