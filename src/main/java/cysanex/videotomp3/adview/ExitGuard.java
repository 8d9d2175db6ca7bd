/*
 * Tracks a short window after a back press: startExitTimer sets a shared flag and posts a reset,
 * so isExitPending stays true until the delay, for example 3000 ms, has passed.
 */
package cysanex.videotomp3.adview;

import android.os.Handler;

public class ExitGuard {

    private static Handler handler = new Handler();
    private static boolean exitPending = false;

    static Runnable resetTask = new Runnable() {

        @Override
        public void run() {
            exitPending = false;
        }
    };

    public static void startExitTimer(long delayMillis) {
        exitPending = true;
        handler.postDelayed(resetTask, delayMillis);
    }

    public static boolean isExitPending() {
        return exitPending;
    }
}
