/*
 * Drives b4 with a4 requests built here and a z4.d factory whose z4 records each send. Each z4
 * answers from the bodies map, and every step is appended to events, so the tests can check which
 * answers reach a request's g and when the callback runs. sent keeps every z4 across runs for the
 * URL checks.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class b4Test {
	private final List<String> events = new ArrayList<String>();
	private final List<z4> sent = new ArrayList<z4>();
	/** The answer body per request name; no body means the call fails. */
	private final Map<String, String> bodies = new HashMap<String, String>();

	/**
	 * A null body leaves the name out of bodies, which makes that request's send fail.
	 */
	private a4 request(final String name, String body) {
		if (body != null) bodies.put(name, body);
		return new a4() {
			public Metrics.MetricType a() { return null; }
			public String b() { return name; }
			public Logger c() { return new RecordingLogger(); }
			public String d() { return "/" + name; }
			public HashMap<String, String> e() { return null; }
			public z4.b_2 f() { return null; }
			public void g(JSONObject payload) { events.add("payload " + name); }
		};
	}

	private void run(String endpoint, a4... requests) {
		z4.d factory = new z4.d() {
			@Override
			z4 b() {
				return new z4() {
					String name;
					@Override
					void G(String logTag) { super.G(logTag); name = logTag; }
					@Override
					z4.g y() throws z4.c_2 {
						sent.add(this);
						events.add("sent");
						// No body for the name: the send throws, as a network failure would.
						if (!bodies.containsKey(name)) throw new z4.c_2(new Exception("down"));
						return new z4.g(200, bodies.get(name));
					}
				};
			}
		};
		l1 config = new l1();
		config.put(l1.b_2.g, endpoint);
		// f() runs all the requests; the lambda logs the callback into the same events list, so
		// its place in the order can be asserted.
		new b4(factory, () -> events.add("callback"), config, requests).f();
	}

	@Test
	public void onlyRcodeOneHandsThePayloadOnAndTheCallbackFiresOnceAtTheEnd() {
		// Traced: only "ok" and "last" (rcode 1) get a payload; rcode 0, a missing rcode, a failed
		// call, a non-JSON body and rcode 2 each leave only "sent"; the callback comes once, after
		// all seven.
		run("h", request("ok", "{\"rcode\":1}"), request("zero", "{\"rcode\":0,\"msg\":\"no\"}"),
				request("none", "{}"), request("down", null), request("text", "not json"),
				request("two", "{\"rcode\":2}"), request("last", "{\"rcode\":1}"));
		assertEquals(List.of("sent", "payload ok", "sent", "sent", "sent", "sent", "sent", "sent", "payload last",
				"callback"), events);
	}

	@Test
	public void hostAndPathSplitAtTheFirstSlash() {
		// "h.example/v1/x" becomes host h.example with path /v1/x before /api3/<name>; with no
		// slash the path is empty. Both runs add to sent, hence indexes 0 and 1.
		run("h.example/v1/x", request("p", "{}"));
		run("h.example", request("q", "{}"));
		assertEquals("https://h.example/v1/x/api3/p", sent.get(0).getUrl());
		assertEquals("https://h.example/api3/q", sent.get(1).getUrl());
	}
}
