// Stand-in for the v7 appcompat library, which Maven Central does not serve: hands on to support-v4's FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
