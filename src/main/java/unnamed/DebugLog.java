/*
 * Wraps android.util.Log behind one static enabled flag, which starts false and changes only
 * through enable. While the flag is false, verbose, debug and info output is suppressed, as are
 * the two varargs helpers that feed them. Warnings and errors, including warningVarargs, are
 * always written.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {}

    private static boolean enabled;

    public static void verbose(String tag, String message) {
        if (enabled)
            Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        // The 3000-character limit applies only to info; the other levels write messages whole.
        int MAX_LOG_LENGTH = 3000;
        if (enabled) {
            if (message.length() > MAX_LOG_LENGTH) {
                // long messages are logged in chunks of MAX_LOG_LENGTH characters
                int start = 0;
                int end = MAX_LOG_LENGTH;
                if (end > message.length())
                    end = message.length();
                // Tracing a 7000-character message: it is written as 0–3000, 3000–6000 and
                // 6000–7000, after which start equals end at 7000 and the loop stops.
                while (start != end) {
                    Log.i(tag, message.substring(start, end));
                    start = end;
                    end += MAX_LOG_LENGTH;
                    if (end > message.length())
                        end = message.length();
                }
            } else {
                Log.i(tag, message);
            }
        }
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Joins the parts with no separator and writes them through debug, not verbose.
     */
    public static void verboseVarargs(String tag, String ... parts) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(64);
            for (String part : parts) {
                stringBuilder.append(part);
            }
            debug(tag, stringBuilder.toString());
        }
    }

    /**
     * Joins the parts with no separator and writes them through info, so long results are chunked.
     */
    public static void debugVarargs(String tag, String ... parts) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(64);
            for (String part : parts) {
                stringBuilder.append(part);
            }
            info(tag, stringBuilder.toString());
        }
    }

    /**
     * Runs whether or not logging is enabled.
     */
    public static void warningVarargs(String tag, String ... parts) {
        StringBuilder stringBuilder = new StringBuilder(64);
        for (String part : parts) {
            stringBuilder.append(part);
        }
        warning(tag, stringBuilder.toString());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Affects every later verbose, debug and info call process-wide, since the flag is static.
     */
    public static void enable(boolean flag) {
        enabled = flag;
    }

    static {
        new DebugLog();
        enabled = false;
    }
}
