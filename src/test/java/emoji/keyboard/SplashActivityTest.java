/*
 * The first test checks that the splash layout stays disabled at start and is enabled after 500 ms
 * of main-looper time. A tap on it must then start MainActivity and finish the splash. The second
 * test checks that the main screen shows both buttons and the pager.
 */
package emoji.keyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void adAnswerEnablesTheSplashAndATapOpensTheMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View mainLay = splash.findViewById(R.id.mainLay);
		assertFalse(mainLay.isEnabled());

		// idleFor advances the paused main looper's clock and runs whatever was posted to fall due
		// within 500 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(mainLay.isEnabled());

		mainLay.performClick();
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenShowsTheThemeFragment() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.button).isShown());
		assertTrue(main.findViewById(R.id.button2).isShown());
		assertTrue(main.findViewById(R.id.AutoScrollViewPager1).isShown());
	}
}
