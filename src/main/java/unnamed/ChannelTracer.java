/*
 * Keeps a channel's trace events: every event goes to one shared java.util.logging logger and,
 * when a positive maximum is given, also into a bounded deque guarded by lock. The constructor
 * records a creation event through log, so a buffering tracer starts with one entry and count at
 * 1. log picks a logger level from the severity, buffers the event through addRecord, and then
 * passes the text to logRecord. logRecord adds the log id prefix and builds the LogRecord only
 * when that level is enabled.
 */
package unnamed;

import io.grpc.InternalChannelz.ChannelTrace.Event;
import io.grpc.InternalLogId;

import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Channel stats logger.
 * <p>
 * Captures logs specific to {@link InternalLogId} to a bounded buffer of size {@code channelTracerMaxOps}
 * if set. Always logs to {@link java.util.logging.Logger} by log id and assigned {@code Level}.
 */
public final class ChannelTracer {
    /**
     * Set once and checked non-null. It is the bracketed prefix of every logged message.
     */
    public final InternalLogId logId;
    /**
     * Null when buffering is off. Inside this class, entries are added only through addRecord
     * while lock is held.
     */
    public final Collection<Event> records;
    /**
     * Guards records and, through the overridden add, count.
     */
    public final Object lock = new Object();
    /**
     * The logger is named after ChannelLogger, not this class.
     */
    public static final Logger LOGGER = Logger.getLogger(ChannelLogger.class.getName());
    /**
     * Counts every buffered entry, including ones later evicted, so it only ever grows.
     */
    public int count; // Must hold lock.

    public ChannelTracer(
            InternalLogId logId,
            final int channelTracerMaxOps,
            long currTimeNanos,
            String description) {
        // A null description or logId throws NullPointerException before any event is built or
        // buffered.
        Preconditions.checkNotNull(description, "description");
        this.logId = Preconditions.checkNotNull(logId, "logId");
        // A max of zero or less turns buffering off and leaves records null.
        if (channelTracerMaxOps > 0) {
            // Only add is overridden, so the cap and count apply to entries added through add,
            // which is the only insert addRecord uses.
            records = new ArrayDeque<Event>() {
                @Override
                public boolean add(Event e) {
                    // Once the buffer is full, the oldest entry is dropped first, so it never
                    // holds more than channelTracerMaxOps entries.
                    if (this.size() == channelTracerMaxOps) {
                        removeFirst();
                    }
                    // With a maximum of 3, the fourth add first removes entry 1, leaving entries 2
                    // to 4, while count reaches 4.
                    count++;
                    return super.add(e);
                }
            };
        } else {
            records = null;
        }
        // The creation timestamp comes from the caller's currTimeNanos, not from a clock read
        // here.
        Event.Builder builder = new Event.Builder();
        builder.setDescription(description + " created");
        builder.setSeverity(Event.Severity.CT_INFO);
        builder.setTimestampNanos(currTimeNanos);
        // The creation entry goes through log, so it is buffered and logged like any other entry.
        log(builder.build());
    }

    /**
     * records is final, so the answer is fixed at construction: true only for a positive maximum.
     */
    public boolean isBuffering() {
        synchronized (lock) {
            return records != null;
        }
    }

    /**
     * Logs the {@code Event} to the provided {@link InternalLogId} and buffers it if
     * configured with a positive {@code channelTracerMaxOps} value.
     *
     * <p>The following log levels are used when logging to {@link java.util.logging.Logger} by log
     * id:
     *
     * <ul>
     *   <li>CT_ERROR: {@code Level#FINE}
     *   <li>CT_WARNING: {@code Level#FINER}
     *   <li>CT_INFO: {@code Level#FINEST}
     * </ul>
     */
    public void log(Event logEntry) {
        // CT_INFO and any unknown severity map to FINEST.
        Level level = Level.FINEST;
        switch (logEntry.severity) {
            case CT_ERROR:
                level = Level.FINE;
                break;
            case CT_WARNING:
                level = Level.FINER;
                break;
            case CT_INFO:
            default:
        }
        // The entry is buffered whatever level the Java logger accepts.
        addRecord(logEntry);
        // All three levels chosen above are below INFO, so the logger emits them only when
        // configured at FINE or finer.
        logRecord(logId, level, logEntry.description);
    }

    /**
     * Adds a trace record of the provided {@code Event}.
     */
    public void addRecord(Event logEntry) {
        // Holding lock keeps the deque update and the count increment from interleaving with other
        // log calls.
        synchronized (lock) {
            if (records != null) {
                records.add(logEntry);
            }
        }
    }

    /**
     * Static, so it logs under any log id without a tracer. An ERROR event with description
     * "closed" is logged at FINE as the id's string form in brackets followed by " closed".
     */
    public static void logRecord(InternalLogId logId, Level level, String message) {
        // The record is built only if the level would be logged.
        if (LOGGER.isLoggable(level)) {
            LogRecord logRecord =
                    new LogRecord(level, "[" + logId + "] " + message);
            // Source class and method are set explicitly, so the record does not report the real
            // caller.
            logRecord.setLoggerName(LOGGER.getName());
            logRecord.setSourceClassName(LOGGER.getName());
            logRecord.setSourceMethodName("log");
            // The record already carries the level, message and source names set above, so the
            // logger's handlers get it as built.
            LOGGER.log(logRecord);
        }
    }

    public InternalLogId getLogId() {
        return logId;
    }
}
