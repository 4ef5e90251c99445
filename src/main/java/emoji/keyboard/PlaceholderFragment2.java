/*
 * A page fragment with an interstitial ad, a launch button and an auto-scrolling pager of theme
 * images fetched from a remote JSON endpoint. onCreateView starts the ad load, wires the pager to
 * a CustomPagerAdapter and calls loadThemes. The loadThemes callback fills two parallel lists of
 * image URLs and store package ids, then notifies the adapter. The keyboard button shows the
 * interstitial if it has loaded and otherwise goes straight to callAppMethod; dismissing the ad
 * also ends in callAppMethod. Tapping a pager image opens the store page for the package at the
 * same index.
 */
package emoji.keyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.evtadex.ApiCallInterface;
import com.evtadex.ApiConnection;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceholderFragment2 extends Fragment implements
		InterstitialAdListener {

	/**
	 * Bundle key under which newInstance stores the section number.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	public LinearLayout nativeAdContainer;

	private InterstitialAd interstitialAd;

	private int adNumber = 1;

	private ImageView adImageView;
	
	private ImageView imageView;
	
	AutoScrollViewPager viewPagerAd;
	
	private LinearLayout adView;
	
	/**
	 * Indexed together with appUrlList: entry i of each list comes from the same JSON record, and
	 * getCount follows this list's size.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	
	private ArrayList<String> appUrlList = new ArrayList<String>();

	CustomPagerAdapter adapterAd;

	ApiConnection apiConnection;

	/**
	 * Created in loadThemes. The adapter uses it only when building pages, which exist only once
	 * the lists are non-empty, after loadThemes has run.
	 */
	AQuery aq;

	public static PlaceholderFragment2 newInstance(int sectionNumber) {
		PlaceholderFragment2 fragment = new PlaceholderFragment2();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Loaded on each view creation; the listener methods below are called as loading and
		// display progress.
		interstitialAd = new InterstitialAd(getActivity(),
				getString(R.string.FID));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();

		View rootView = inflater.inflate(R.layout.activity_move_actiity,
				container, false);

		Button btnKeyboard = rootView.findViewById(R.id.button);
		Button btnWallpaper = rootView.findViewById(R.id.button2);

		nativeAdContainer = rootView
				.findViewById(R.id.native_ad_container);
		
		viewPagerAd = rootView.findViewById(R.id.AutoScrollViewPager1);
		viewPagerAd.startAutoScroll();
		viewPagerAd.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);	
		
		// The adapter starts with empty lists, so the pager shows nothing until the theme request
		// answers.
		adapterAd = new CustomPagerAdapter(getActivity());
		viewPagerAd.setAdapter(adapterAd);		
		
		loadThemes();

		btnKeyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the ad is not ready, the target app opens at once instead of waiting. When
				// the ad is shown, onInterstitialDismissed continues to callAppMethod.
				if (interstitialAd.isAdLoaded()) {
					adNumber = 1;
					interstitialAd.show();
				} else {
					callAppMethod();
				}

			}
		});

		btnWallpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return rootView;
	}

	/**
	 * If the package named by R.string.app_call is installed, its launch intent is reused as an
	 * ACTION_SEND carrying this app's package name as text. ",1" is appended unless theme_emoji is
	 * "1", so a package "a.b" sends "a.b,1". If the package is not installed, its store page is
	 * opened instead.
	 */
	private void callAppMethod() {
		Intent intent;
		if (appInstalledOrNot(getString(R.string.app_call))) {
			intent = getActivity().getPackageManager()
					.getLaunchIntentForPackage(getString(R.string.app_call));
			intent.setAction(Intent.ACTION_SEND);
			if (getString(R.string.theme_emoji).equalsIgnoreCase("1")) {
				intent.putExtra(Intent.EXTRA_TEXT, getActivity()
						.getPackageName());
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, getActivity()
						.getPackageName() + "," + 1);
			}
			intent.setType("text/plain");
			startActivity(intent);
		} else {
			String appName = getString(R.string.app_call);
			try {
				// The market scheme needs a store app; if no activity handles it, the web store
				// page is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appName)));
			}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getActivity().getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		callAppMethod();
	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	/**
	 * The request runs in the background. The callback below runs on the main thread when the
	 * reply arrives and replaces both lists.
	 */
	protected void loadThemes() throws NullPointerException {
		try {
			apiConnection = new ApiConnection();
			aq = new AQuery(getActivity());
			apiConnection.connect(
					getActivity(),
					"GET",
					"http://api.themeserver.example/get.php?Action=get_theme&include_category=27&random=yes&limit_record=8",
					new ApiCallInterface() {
						@Override
						public void response(String s) {
							// A null reply, from a GET failure or a non-200 status, leaves the
							// lists as they were.
							if (s != null) {
								try {
									JSONObject json = new JSONObject(s);
									JSONArray jsonArray = json
											.getJSONArray("result");
									if (jsonArray != null) {
										
										// Both lists are cleared together to keep their indices
										// aligned. A record missing either key throws
										// JSONException midway, which leaves the lists partly
										// filled and the adapter not notified.
										imageUrlList.clear();
										appUrlList.clear();
										
										for (int i = 0; i < jsonArray.length(); i++) {
											
											imageUrlList.add(jsonArray.getJSONObject(i).getString("full_image_url"));
											appUrlList.add(jsonArray.getJSONObject(i).getString("url"));
										}
										adapterAd.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void isNetWorkAvailable(boolean available) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class CustomPagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imageUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,
					container, false);

			final ImageView imageView = itemView
					.findViewById(R.id.imageView1);
			aq.id(imageView).image("http://" + imageUrlList.get(position),
					false, true, 0, 0, null, AQuery.FADE_IN_NETWORK, 0);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// position is captured when the page is created, but the list entry is read at
					// tap time.
					String appName = appUrlList.get(position);
					if(appName != null) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+appName)));
                        }
                    }
				}
			});

			container.addView(itemView);

			return itemView;
			}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the root of pager_item to be a LinearLayout, because
			// instantiateItem returns that root view as the page key.
			container.removeView((LinearLayout) object);
		}
	}
}
