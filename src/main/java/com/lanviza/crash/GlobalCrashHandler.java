/*
 * Process-wide static hook: install makes one shared handler the default for uncaught exceptions
 * and remembers the handler it replaced. The first crash goes to the listener and then to that
 * replaced handler. Later crashes skip the listener and go down the older handler chain.
 */
package com.lanviza.crash;

public class GlobalCrashHandler {

    private static CrashListener listener;
    private static Thread.UncaughtExceptionHandler previousHandler = null;
    private static Thread.UncaughtExceptionHandler fallbackHandler = null;
    private static boolean handling = false;

    public static boolean isHandling() {
        return handling;
    }

    private static final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        public final void uncaughtException(Thread thread, Throwable throwable) {
            onUncaught(thread, throwable);
        }
    };

    /**
     * The listener is replaced on every call, but the chain shifts only when some other handler
     * became the default since the last install; the handler remembered before then becomes
     * fallbackHandler.
     */
    public static void install(CrashListener listener) {
        GlobalCrashHandler.listener = listener;

        if (Thread.getDefaultUncaughtExceptionHandler() != handler) {
            fallbackHandler = previousHandler;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private static void onUncaught(Thread thread, Throwable throwable) {
        if (handling) {

            // we are already handling an uncaught error - better keep out of the way
            Thread.UncaughtExceptionHandler target = fallbackHandler != null ? fallbackHandler : previousHandler;
            if (target != null) {
                target.uncaughtException(thread, throwable);
            } else {
                // With no handler to delegate to, the trace is still printed to standard error.
                throwable.printStackTrace();
            }

        } else {

            handling = true;

            if (listener != null) {
                listener.onCrash(thread, throwable);
            }
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
