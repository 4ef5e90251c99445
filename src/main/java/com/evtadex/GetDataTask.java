/*
 * Runs one HTTP GET or POST off the main thread and hands the response text to an ApiCallInterface
 * on the main thread. doInBackground picks doPost or doGet by the method string, stores the text
 * in the shared result field and returns an error code. onPostExecute reads that code and passes
 * result to the callback only when the code is 0. As an AsyncTask, each instance can be executed
 * once.
 */
package com.evtadex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GetDataTask extends AsyncTask<String, Void, Integer> {

	BufferedReader in = null;
	/**
	 * 0 means success; doInBackground sets 1020, 1030 or 1040 for protocol, I/O and other
	 * failures.
	 */
	int error = 0;
	/**
	 * Written on the background thread and read in onPostExecute on the main thread.
	 */
	public String result = null;
	private ApiCallInterface apiCallInterface;
	Activity activity = null;
	private String method;
	/**
	 * Null unless the four-argument constructor is used; when set, doPost sends these pairs as a
	 * form body instead of the data string.
	 */
	private List<NameValuePair> nameValuePairs;

	public GetDataTask(Activity activity, ApiCallInterface apiCallInterface, String method) {
		this.activity = activity;
		this.apiCallInterface = apiCallInterface;
		this.method = method;
	}

	public GetDataTask(Activity activity, ApiCallInterface apiCallInterface, String method, List<NameValuePair> nameValuePairs) {
		this.activity = activity;
		this.apiCallInterface = apiCallInterface;
		this.method = method;
		this.nameValuePairs = nameValuePairs;
	}

	@Override
	protected Integer doInBackground(String... url) {
		if (!isCancelled()) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			try {
				if (method.equalsIgnoreCase("POST")) {
					result = doPost(url[0], url[1], params);
				} else {
					result = doGet(url[0], params);
				}
				if (result != null) {
					if (result != "") {
						Log.e("result", result);
					}
				}
			} catch (ClientProtocolException e) {
				error = 1020;
			} catch (IOException e) {
				error = 1030;
			} catch (Exception e) {
				e.printStackTrace();
				error = 1040;
			}
		}
		// doGet catches its own exceptions and returns null, so a failed GET still returns 0 here
		// and reaches the callback with a null result.
		return error;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer error) {

		super.onPostExecute(error);
		// Only code 0 reaches the callback; every other code ends in an empty handler method, so
		// the caller gets no callback.
		if (error == 0) {
			returnActivity();
		} else if (error == 1010) {

			errorMessage();
		} else if (error == 1020) {
			errorMessage();
		} else if (error == 1030) {
			errorMessage();
		} else if (error == 1050) {
			errorMessage500();
		} else {
			errorMessage();
		}
	}

	private void errorMessage500() {
	}

	private void returnActivity() {
		apiCallInterface.response(result);
	}

	private void errorMessage() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	/**
	 * Returns the body text on status 200, or null if there is no entity. Any other status returns
	 * the code as text, so a 404 reply yields the string "404". Network failures propagate to
	 * doInBackground.
	 */
	public String doPost(String url, String data, HttpParams param)
			throws Exception {
		String strXML = null;
		HttpEntity httpentity = null;
		HttpClient httpclient = new DefaultHttpClient(param);
		HttpPost httppost = new HttpPost(url);
		HttpResponse response;

		if (nameValuePairs == null) {
			// A null body is sent as an empty string entity.
			httppost.setEntity(new StringEntity(data != null ? data : ""));
		} else {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		}

		response = httpclient.execute(httppost);
		if (response.getStatusLine().getStatusCode() == 200) {
			httpentity = response.getEntity();
			if (httpentity != null) {
				strXML = EntityUtils.toString(httpentity);
			}
		} else {
			strXML = response.getStatusLine().getStatusCode() + "";

		}
		return strXML;

	}

	/**
	 * Sends JSON Accept and Content-Type headers and returns the body only on status 200. It
	 * returns null on any other status and on any exception, which it catches itself.
	 */
	public String doGet(String url, HttpParams param) throws Exception {

		String strXML = null;
		try {
			HttpClient httpclient = new DefaultHttpClient(param);
			HttpGet httpget = new HttpGet(url);

			httpget.setHeader("Accept", "application/json");
			httpget.setHeader("Content-Type", "application/json; charset=utf-8");

			HttpResponse response = httpclient.execute(httpget);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpentity = response.getEntity();
				if (httpentity != null) {
					strXML = EntityUtils.toString(httpentity);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			strXML = null;
		}
		return strXML;
	}

}
