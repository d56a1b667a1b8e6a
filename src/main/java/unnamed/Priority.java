/*
 * Four priority levels declared from lowest to highest, so ordinal and compareTo follow that
 * order.
 */
package unnamed;

public enum Priority {
  LOW, MEDIUM, HIGH, IMMEDIATE
}
