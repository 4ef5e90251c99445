/*
 * An end-to-end test against ThemeServer: the main screen loads the server's themes into the
 * pager, and the test expects three pages. The test doesn't fix the order of the pages, so it
 * identifies the first page's theme by the colour of its top-left pixel. Tapping that image must
 * open the market page of the matching package, and one auto-scroll step must then follow.
 */
package emoji.keyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class MoreThemesTest {

	@Test
	public void pagerShowsTheServersThemesAndATapOpensThatThemesStorePage() throws Exception {
		ThemeServer.start();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.AutoScrollViewPager1);
		// The themes arrive from a real network thread, so the count is polled rather than checked
		// once.
		Poll.until(() -> pager.getAdapter().getCount() > 0);
		assertEquals(3, pager.getAdapter().getCount());

		ImageView image = pager.getChildAt(0).findViewById(R.id.imageView1);
		Poll.until(() -> image.getDrawable() instanceof BitmapDrawable);
		int color = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
		Map<Integer, String> packageOfColor = Map.of(Color.rgb(229, 57, 53), "com.example.theme.hearts",
				Color.rgb(67, 160, 71), "com.example.theme.leaves", Color.rgb(30, 136, 229), "com.example.theme.ocean");

		image.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=" + packageOfColor.get(color), started.getDataString());

		// Three seconds of main-looper time equals the pager's scroll interval, so exactly one
		// advance from page 0 falls due.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
	}
}
