/*
 * Shows PlaceholderFragment2, made with argument 1, as the whole content view; it is added only
 * when there is no saved state, because after recreation the fragment manager restores the
 * fragment it already had.
 */
package emoji.keyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, PlaceholderFragment2.newInstance(1))
					.commit();
		}
	}
}
