/*
 * Each of up to 250 rounds runs the main looper's queued work, checks the condition and then
 * sleeps 20 ms so background threads can post results. An exception from the condition fails at
 * once, without further rounds.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds (requests answer on a background thread). */
public class Wait {

    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 250; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met in 5 s");
    }
}
