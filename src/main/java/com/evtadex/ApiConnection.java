/*
 * Starts background HTTP requests for an Activity, or for a Fragment's host Activity. Each connect
 * overload first checks connectivity and, when offline, reports isNetWorkAvailable(false).
 * Otherwise it escapes spaces in the URL and runs a new GetDataTask with the URL and a body
 * string. The reply arrives later through the callback's response method, after the task finishes.
 */
package com.evtadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;

public class ApiConnection {
		
	/**
	 * Holds only the most recently started task, because each connect call overwrites it.
	 */
	GetDataTask dataTask;
	
	public void connect(Activity activity,String method,final String url, String jsonParam, ApiCallInterface apiCallInterface) {		
		if (isOnline(activity)) {
			dataTask = new GetDataTask(activity, apiCallInterface, method);	
			try {
				// Only spaces are encoded, so "a b" becomes "a%20b". Any other illegal character
				// makes the URI constructor throw; the trace is printed and neither callback
				// method is called.
				URI uri = new URI(url.replace(" ", "%20"));
				// The second array element is the request body, which GetDataTask sends only for
				// POST.
				dataTask.execute(new String[] { uri.toString(), jsonParam });
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			apiCallInterface.isNetWorkAvailable(false);
		}
	}
	
	public void connect(Activity activity,String method,final String url, List<NameValuePair> nameValuePairs, ApiCallInterface apiCallInterface) {		
		if (isOnline(activity)) {
			// The form pairs take the place of the body, since GetDataTask URL-encodes them for
			// POST; an empty string fills the body slot.
			dataTask = new GetDataTask(activity, apiCallInterface, method, nameValuePairs);
			try {
				URI uri = new URI(url.replace(" ", "%20"));
				dataTask.execute(new String[] { uri.toString(), "" });
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			apiCallInterface.isNetWorkAvailable(false);
		}
	}
	
	public void connect(Activity activity,String method,final String url, ApiCallInterface apiCallInterface) {		
		if (isOnline(activity)) {
			dataTask = new GetDataTask(activity, apiCallInterface, method);
			try {
				URI uri = new URI(url.replace(" ", "%20"));
				dataTask.execute(new String[] { uri.toString(), "" });
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			apiCallInterface.isNetWorkAvailable(false);
		}
	}

	@SuppressLint("NewApi")
	public void connect(Fragment fragment, String method, final String url, String  jsonString, ApiCallInterface apiCallInterface) {
		// getActivity() is null when the fragment is detached. isOnline then catches the resulting
		// failure and reports offline.
		if (isOnline(fragment.getActivity())) {
			dataTask = new GetDataTask(fragment.getActivity(), apiCallInterface, method);
			try {
				URI uri = new URI(url.replace(" ", "%20"));
				dataTask.execute(new String[] { uri.toString(), jsonString });
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			apiCallInterface.isNetWorkAvailable(false);
		}
	}
	
	 @SuppressLint("NewApi")
	public void connect(Fragment fragment, String method, final String url, ApiCallInterface apiCallInterface) {
		if (isOnline(fragment.getActivity())) {
			dataTask = new GetDataTask(fragment.getActivity(), apiCallInterface, method);			
			try {
				URI uri = new URI(url.replace(" ", "%20"));
				dataTask.execute(new String[] { uri.toString(), "" });
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			apiCallInterface.isNetWorkAvailable(false);
		}
	}
	
	/**
	 * Returns true only when an active network is connected or connecting. With no active network,
	 * getActiveNetworkInfo yields null, the exception lands in the empty catch, and the result
	 * stays false.
	 */
	public  boolean isOnline(Activity activity) {
		boolean isnet = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
				isnet = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (Exception e) {

		}
		return isnet;
	}

}
