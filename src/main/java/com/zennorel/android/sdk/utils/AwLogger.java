/*
 * Thin wrapper over android.util.Log. Every public method maps to one of five priorities and ends
 * in print, which writes only when show is true.
 */
package com.zennorel.android.sdk.utils;

import android.util.Log;

/**
 * The SDK's log. Every call names a level; the last argument says whether to print it.
 * Debug output (and what depends on it) is on when the tag "AwLogger" is loggable at DEBUG.
 */
public final class AwLogger {
    private static final String DEBUG_TAG = "AwLogger";

    private AwLogger() {
    }

    /**
     * True when the platform reports the tag AwLogger as loggable at DEBUG, for example after its
     * level is raised through the system log property; the result is not cached.
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    private static void print(int level, String tag, String msg, boolean show) {
        if (show) {
            // String.valueOf turns a null message into the text "null", since Log.println rejects
            // a null message.
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    /**
     * verbose, logVerbose, trace, logTrace and logDetail all print at Log.VERBOSE.
     */
    public static void verbose(String tag, String msg, boolean show) { print(Log.VERBOSE, tag, msg, show); }
    public static void logVerbose(String tag, String msg, boolean show) { print(Log.VERBOSE, tag, msg, show); }
    public static void trace(String tag, String msg, boolean show) { print(Log.VERBOSE, tag, msg, show); }
    public static void logTrace(String tag, String msg, boolean show) { print(Log.VERBOSE, tag, msg, show); }
    public static void logDetail(String tag, String msg, boolean show) { print(Log.VERBOSE, tag, msg, show); }
    /**
     * debug, logDebug, logData and logRequest print at Log.DEBUG.
     */
    public static void debug(String tag, String msg, boolean show) { print(Log.DEBUG, tag, msg, show); }
    public static void logDebug(String tag, String msg, boolean show) { print(Log.DEBUG, tag, msg, show); }
    public static void logData(String tag, String msg, boolean show) { print(Log.DEBUG, tag, msg, show); }
    public static void logRequest(String tag, String msg, boolean show) { print(Log.DEBUG, tag, msg, show); }
    /**
     * info, log, notice and the log-prefixed variants print at Log.INFO.
     */
    public static void info(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void logInfo(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void log(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void notice(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void logNotice(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void logResult(String tag, String msg, boolean show) { print(Log.INFO, tag, msg, show); }
    public static void warn(String tag, String msg, boolean show) { print(Log.WARN, tag, msg, show); }
    public static void logWarning(String tag, String msg, boolean show) { print(Log.WARN, tag, msg, show); }
    /**
     * error, logError and alert share Log.ERROR; fatal alone goes to Log.ASSERT.
     */
    public static void error(String tag, String msg, boolean show) { print(Log.ERROR, tag, msg, show); }
    public static void logError(String tag, String msg, boolean show) { print(Log.ERROR, tag, msg, show); }
    public static void alert(String tag, String msg, boolean show) { print(Log.ERROR, tag, msg, show); }
    public static void fatal(String tag, String msg, boolean show) { print(Log.ASSERT, tag, msg, show); }

    public static void exception(String tag, String msg, Throwable e, boolean show) {
        // The message and the stack trace form one entry, for example "create X", a newline, then
        // the trace; string concatenation turns a null msg into "null".
        print(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(e), show);
    }

    public static void logException(String tag, String msg, Throwable e, boolean show) {
        // Alias of exception, used by AdapterCache and EventRecorder.
        exception(tag, msg, e, show);
    }
}
