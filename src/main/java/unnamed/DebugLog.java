package unnamed;

import android.util.Log;

/**
 * Verbose, debug and info log only while enabled; warning and error always go to Log.
 */
public final class DebugLog {
    private DebugLog() {}

    private static boolean enabled;

    public static void verbose(String s, String s2) {
        if (enabled)
            Log.v(s, s2);
    }

    public static void debug(String s, String s2) {
        if (enabled)
            Log.d(s, s2);
    }

    public static void info(String s, String s2) {
        int MAX_LOG_LENGTH = 3000;
        if (enabled) {
            // Messages over 3000 characters are split into chunks; a message of exactly 3000
            // characters is logged in one call.
            if (s2.length() > MAX_LOG_LENGTH) {
                // long messages are logged in chunks of MAX_LOG_LENGTH characters
                int start = 0;
                int end = MAX_LOG_LENGTH;
                if (end > s2.length())
                    end = s2.length();
                // For 7000 characters this logs 0-3000, 3000-6000 and 6000-7000, then stops once
                // start reaches end.
                while (start != end) {
                    Log.i(s, s2.substring(start, end));
                    start = end;
                    end += MAX_LOG_LENGTH;
                    if (end > s2.length())
                        end = s2.length();
                }
            } else {
                Log.i(s, s2);
            }
        }
    }

    public static void warning(String s, String s2) {
        Log.w(s, s2);
    }

    public static void error(String s, String s2) {
        Log.e(s, s2);
    }

    public static void verboseVarargs(String s, String ... s2) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(64);
            for (String string : s2) {
                stringBuilder.append(string);
            }
            debug(s, stringBuilder.toString());
        }
    }

    public static void debugVarargs(String s, String ... s2) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder(64);
            for (String string : s2) {
                stringBuilder.append(string);
            }
            info(s, stringBuilder.toString());
        }
    }

    public static void warningVarargs(String s, String ... s2) {
        StringBuilder stringBuilder = new StringBuilder(64);
        for (String string : s2) {
            stringBuilder.append(string);
        }
        warning(s, stringBuilder.toString());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable(boolean flag) {
        enabled = flag;
    }

    static {
        new DebugLog();
        enabled = false;
    }
}
