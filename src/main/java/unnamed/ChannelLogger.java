/*
 * Abstract logger: subclasses write plain or printf-style formatted messages at four levels.
 */
package unnamed;

public abstract class ChannelLogger {
    public enum LogLevel {DEBUG, INFO, WARNING, ERROR}


    public abstract void logFormatted(LogLevel level, String format, Object... args);

    public abstract void log(LogLevel level, String message);


}
