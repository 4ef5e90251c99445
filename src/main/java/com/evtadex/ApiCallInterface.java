/*
 * Callback contract that receives a response body string, or a signal that no network is
 * available.
 */
package com.evtadex;

public interface ApiCallInterface {
	
	public void response(String s);

	public void isNetWorkAvailable(boolean available);
}
