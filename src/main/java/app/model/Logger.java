package app.model;

import android.util.Log;

/**
 * The app's static logging facade: a printf-style message, optionally preceded by the throwable
 * that caused it, written to the Android log under the current tag.
 */
public final class Logger {

    private static final Logger DEFAULT = new Logger("Melrivio");

    private final String tagName;

    private Logger(String tagName) {
        this.tagName = tagName;
    }

    /** A logger that writes under the given tag. */
    public static Tagged tag(String tag) {
        return new Tagged(new Logger(tag));
    }

    public static void verbose(String message, Object... args) { DEFAULT.write(Log.VERBOSE, null, message, args); }
    public static void debug(String message, Object... args) { DEFAULT.write(Log.DEBUG, null, message, args); }
    public static void verbose(Throwable t, String message, Object... args) { DEFAULT.write(Log.VERBOSE, t, message, args); }
    public static void debug(Throwable t, String message, Object... args) { DEFAULT.write(Log.DEBUG, t, message, args); }
    public static void info(String message, Object... args) { DEFAULT.write(Log.INFO, null, message, args); }
    public static void info(Throwable t, String message, Object... args) { DEFAULT.write(Log.INFO, t, message, args); }
    public static void warn(String message, Object... args) { DEFAULT.write(Log.WARN, null, message, args); }
    public static void warn(Throwable t, String message, Object... args) { DEFAULT.write(Log.WARN, t, message, args); }
    public static void warning(String message, Object... args) { DEFAULT.write(Log.WARN, null, message, args); }
    public static void error(String message, Object... args) { DEFAULT.write(Log.ERROR, null, message, args); }
    public static void error(Throwable t, String message, Object... args) { DEFAULT.write(Log.ERROR, t, message, args); }
    public static void d(String message, Object... args) { DEFAULT.write(Log.DEBUG, null, message, args); }
    public static void i(String message, Object... args) { DEFAULT.write(Log.INFO, null, message, args); }
    public static void e(String message, Object... args) { DEFAULT.write(Log.ERROR, null, message, args); }
    public static void log(String message, Object... args) { DEFAULT.write(Log.DEBUG, null, message, args); }

    /** Messages under one tag. */
    public static final class Tagged {
        private final Logger logger;

        Tagged(Logger logger) {
            this.logger = logger;
        }

        public void debug(String message, Object... args) {
            logger.write(Log.DEBUG, null, message, args);
        }
    }

    private void write(int priority, Throwable t, String message, Object... args) {
        String text = args.length > 0 ? String.format(message, args) : message;
        if (t != null) {
            text = text + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, tagName, text);
    }
}
