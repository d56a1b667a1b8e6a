package unnamed;

import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holder of a named counter.
 */
public final class NamedCounter {

  public static final Logger logger =
      Logger.getLogger(NamedCounter.class.getName());

  public final String name;
  public final AtomicLong value = new AtomicLong();

  /**
   * Creates a new named counter.
   * @param value the initial value of the counter.
   * @throws IllegalArgumentException if value is not positive.
   */
  public NamedCounter(String name, long value) {
    Preconditions.checkArgument(
        value > 0, "value must be positive");
    this.name = name;
    this.value.set(value);
  }

  /**
   * @return a snapshot for the current value of this counter.
   */
  public Snapshot createSnapshot() {
    return new Snapshot(value.get());
  }

  /**
   * A snapshot of this counter value.
   */
  public final class Snapshot {
    public final long snapshot;

    public Snapshot(long snapshot) {
      this.snapshot = snapshot;
    }

    /**
     * Doubles the value of this counter unless the value changed.
     */
    public void doubleValue() {
      // Math.max leaves the value unchanged if doubling overflows. For example, 3 becomes 6, but
      // any snapshot above Long.MAX_VALUE / 2 wraps negative when doubled and is kept as is.
      long newValue = Math.max(snapshot * 2, snapshot);
      // This succeeds only if the counter still holds this snapshot. A stale snapshot does nothing
      // and is not retried.
      if (NamedCounter.this.value.compareAndSet(snapshot, newValue)) {
        // This logs even when an overflow left the value unchanged.
        logger.log(Level.WARNING, "Increased {0} to {1}",
            new Object[] {NamedCounter.this.name, newValue});
      }
    }

    public long getSnapshot() {
      return snapshot;
    }
  }
}
