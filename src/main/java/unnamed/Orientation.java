/*
 * Lists two layout directions: HORIZONTAL and VERTICAL.
 */
package unnamed;

public enum Orientation {
  HORIZONTAL,

  VERTICAL;
}
