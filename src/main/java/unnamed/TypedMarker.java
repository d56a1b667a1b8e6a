/*
 * Marker subtype carrying a type parameter; it declares no members itself.
 */
package unnamed;

public interface TypedMarker<T> extends Marker {
}
