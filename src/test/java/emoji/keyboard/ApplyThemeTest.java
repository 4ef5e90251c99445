/*
 * Tests the apply button on the main screen, whose keyboard package name comes from
 * R.string.app_call. tapApply clicks the button and returns the next activity intent that
 * Robolectric recorded. If a launcher activity of that package is registered, the tap sends it
 * ACTION_SEND text/plain carrying this app's id. Otherwise the tap opens the market page, or the
 * web store page when only a browser can handle the link.
 */
package emoji.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {

	private Activity main;

	private String keyboard;

	@Before
	public void openMainScreen() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		keyboard = main.getString(R.string.app_call);
	}

	private Intent tapApply() {
		main.findViewById(R.id.button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private void addActivity(ComponentName activity, IntentFilter filter) {
		// The activity needs both a registration and an intent filter before the shadow package
		// manager will resolve intents to it.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	@Test
	public void installedKeyboardGetsThisThemeThroughItsLaunchIntent() {
		ComponentName launcher = new ComponentName(keyboard, keyboard + ".Launcher");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		addActivity(launcher, filter);

		Intent sent = tapApply();
		assertEquals(launcher, sent.getComponent());
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(BuildConfig.APPLICATION_ID, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingKeyboardOpensItsMarketPage() {
		Intent opened = tapApply();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=" + keyboard, opened.getDataString());
	}

	@Test
	public void withoutAMarketAppTheStoreWebPageOpens() {
		IntentFilter browsable = new IntentFilter(Intent.ACTION_VIEW);
		browsable.addCategory(Intent.CATEGORY_DEFAULT);
		browsable.addDataScheme("http");
		addActivity(new ComponentName("com.example.browser", "com.example.browser.Browser"), browsable);
		// With activity checking on, startActivity throws for an intent that no registered
		// activity resolves, so the market intent fails and only the http one, which the browser
		// filter matches, is started.
		shadowOf(main.getApplication()).checkActivities(true);

		Intent opened = tapApply();
		assertEquals("http://play.google.com/store/apps/details?id=" + keyboard, opened.getDataString());
	}
}
