/*
 * Splash screen that starts loading an interstitial half a second after creation and shows it as
 * soon as it loads. Dismissing the ad opens MainActivity and finishes the splash. The layout stays
 * disabled until the ad loads, fails or is clicked. A tap then shows the loaded ad or, without
 * one, moves straight to MainActivity.
 */
package emoji.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class SplashActivity extends AppCompatActivity implements
		InterstitialAdListener {

	private RelativeLayout mainLay;
	private InterstitialAd interstitialAd;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		mainLay = findViewById(R.id.mainLay);
		// Disabled so taps do not fire the click listener before interstitialAd exists, since it
		// is created only after the 500 ms delay.
		mainLay.setEnabled(false);

		LinearLayout adView = findViewById(R.id.adview);

		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				interstitialAd = new InterstitialAd(SplashActivity.this,
						getString(R.string.FID));
				interstitialAd.setAdListener(SplashActivity.this);
				interstitialAd.loadAd();
			}
		}, 500);

		mainLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					SplashActivity.this.finish();
 				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed load so it cannot create an ad after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		mainLay.setEnabled(true);
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		SplashActivity.this.finish();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// On failure the tap path is enabled; a tap then goes to MainActivity because no ad is
		// loaded.
		mainLay.setEnabled(true);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		mainLay.setEnabled(true);
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		mainLay.setEnabled(true);
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}
}
