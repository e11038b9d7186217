// Stand-in for the Amazon Mobile Ads SDK's SIS request (obfuscated a4), as b4 reads it: a() the
// latency metric, b() the log tag, c() the logger, d() the path after "/api3", e() the POST
// parameters, f() the query-string parameters, g(payload) takes the payload of a successful answer.
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

interface a4 {
	Metrics.MetricType a();

	String b();

	Logger c();

	String d();

	HashMap<String, String> e();

	z4.b_2 f();

	void g(JSONObject payload);
}
