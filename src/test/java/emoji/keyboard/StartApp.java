/*
 * Runs the app as a user would and saves what each screen draws. After starting ThemeServer, it
 * launches the package's launch intent, lets 500 ms pass, and screenshots the splash. Then it taps
 * the splash layout, launches the recorded intent for the main screen, and waits until the first
 * pager page shows an image before the second screenshot. Native graphics mode makes the drawing
 * produce real pixels.
 */
package emoji.keyboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import themeserver.ThemeServer;

/** The start: runs the app as its users do, with Robolectric as the Android host (mvn -q test -Dtest=StartApp). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ThemeServer.start();
		// Robolectric's native graphics set up their JNI state on first use, which two AQuery threads can race.
		try (FileInputStream image = new FileInputStream("stubs/server/images/red.png")) {
			BitmapFactory.decodeFileDescriptor(image.getFD());
		}
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity that the manifest marks as the launcher,
		// so the start begins where a user's tap on the icon would.
		Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		View mainLay = splash.findViewById(R.id.mainLay);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		screenshot(splash, "splash", "enabled for a tap: " + mainLay.isEnabled());

		mainLay.performClick();
		// Robolectric only records the started intent, so launch has to build the activity that
		// intent names.
		Activity main = launch(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = main.findViewById(R.id.AutoScrollViewPager1);
		// Both conditions are needed: the first page view must exist and its image must be set, or
		// the screenshot would show an empty page.
		Poll.until(() -> pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView1)).getDrawable() != null);
		screenshot(main, "main", "buttons '" + ((Button) main.findViewById(R.id.button)).getText() + "' and '"
				+ ((Button) main.findViewById(R.id.button2)).getText() + "', "
				+ pager.getAdapter().getCount() + " themes in the pager");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the component's name, and asSubclass throws ClassCastException if
		// that class is not an Activity.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent lets the new activity read it through getIntent.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private static void screenshot(Activity activity, String name, String shows) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// The decor view has its size from the layout done in setup; a width or height of zero
		// would make createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Each screen goes to target/screens/<name>.png, and the folder is created if it is
		// missing.
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " (" + file + "): " + shows);
	}
}
