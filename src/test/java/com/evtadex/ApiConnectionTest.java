/*
 * Robolectric tests that call ApiConnection.connect against a local HTTP server. The server
 * records the Content-Type and body of each request and answers "answer" with the status held in
 * the status field. The caller appends every response, and every network report as "network
 * true/false", to answers, and the tests poll that list because replies come from other threads.
 * The cases are a JSON body, no body, form pairs, a GET answered with 404, and no active network.
 */
package com.evtadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import emoji.keyboard.Poll;

@RunWith(RobolectricTestRunner.class)
public class ApiConnectionTest {

	private HttpServer server;

	/**
	 * These fields are volatile because the test thread and the server's handler thread each write
	 * fields that the other reads.
	 */
	private volatile int status = 200;

	private volatile String receivedType;

	private volatile String receivedBody;

	private final List<String> answers = new ArrayList<>();

	private final ApiCallInterface caller = new ApiCallInterface() {
		@Override
		public void response(String s) {
			answers.add(s);
		}

		@Override
		public void isNetWorkAvailable(boolean available) {
			answers.add("network " + available);
		}
	};

	private Activity activity;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the OS pick a free port, and url() reads that port back.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// 6 is the byte length of "answer".
			exchange.sendResponseHeaders(status, 6);
			exchange.getResponseBody().write("answer".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/api";
	}

	@Test
	public void postWithAJsonStringSendsItAsTheBodyAndHandsOnTheAnswer() throws Exception {
		new ApiConnection().connect(activity, "POST", url(), "{\"theme\":1}", caller);
		// Poll.until runs the main looper while it waits, so a callback posted there is delivered.
		Poll.until(() -> !answers.isEmpty());
		assertEquals("{\"theme\":1}", receivedBody);
		assertEquals(Arrays.asList("answer"), answers);
	}

	@Test
	public void postWithoutABodyIsSentAndHandsOnTheAnswer() throws Exception {
		Fragment fragment = new Fragment();
		// commitNow attaches the fragment at once, before connect is given it.
		activity.getFragmentManager().beginTransaction().add(fragment, "caller").commitNow();
		new ApiConnection().connect(fragment, "POST", url(), null, caller);
		Poll.until(() -> !answers.isEmpty());
		assertEquals(Arrays.asList("answer"), answers);
	}

	@Test
	public void postWithFormPairsSendsThemFormEncoded() throws Exception {
		List<NameValuePair> pairs = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("name", "emoji keyboard"), new BasicNameValuePair("id", "1"));
		new ApiConnection().connect(activity, "POST", url(), pairs, caller);
		Poll.until(() -> !answers.isEmpty());
		assertTrue(receivedType.startsWith("application/x-www-form-urlencoded"));
		// Form encoding turns the space into "+" and joins the pairs with "&" in list order.
		assertEquals("name=emoji+keyboard&id=1", receivedBody);
	}

	@Test
	public void getAnsweredWithAnotherStatusThan200GivesNull() throws Exception {
		status = 404;
		Fragment fragment = new Fragment();
		activity.getFragmentManager().beginTransaction().add(fragment, "caller").commitNow();
		new ApiConnection().connect(fragment, "GET", url(), caller);
		Poll.until(() -> !answers.isEmpty());
		// A 404 reaches the caller as a single null response, not as the body "answer".
		assertEquals(Arrays.asList((String) null), answers);
	}

	@Test
	public void withoutANetworkNoRequestIsSent() {
		// With no active network, the assertions run without polling, so the "network false"
		// report must arrive before connect returns and no request may reach the server.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new ApiConnection().connect(activity, "GET", url(), caller);
		assertEquals(Arrays.asList("network false"), answers);
		assertNull(receivedBody);
	}
}
