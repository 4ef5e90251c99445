package emoji.keyboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Runs the main looper's due work until a condition holds, for answers that come from real threads. */
public final class Poll {

	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds. Each round sleeps 20 ms so other threads can post their
		// results, then runs what is due on the main looper.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}
}
