/*
 * Runs a batch of a4 requests against one configured service, each as a separate POST built by e,
 * in array order, and then calls the c4 callback once if one was given. Host and path both come
 * from the configuration value l1.b_2.g, split at its first slash. A response whose JSON rcode is
 * 1 is handed back to its request through g. Any other code is logged, and a send error or missing
 * payload skips that request.
 */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class b4 {

	private final a4[] a;
	private final z4.d c;
	private final c4 b;
	private final l1 d;
	
	public b4(c4 sisRequestorCallback, a4... sisRequests) {
		this(new z4.d(), sisRequestorCallback, l1.h(), sisRequests);
	}
	
	b4(z4.d webRequestFactory, c4 sisRequestorCallback,
			l1 configuration, a4... sisRequests) {
		this.c = webRequestFactory;
		this.b = sisRequestorCallback;
		this.d = configuration;
		this.a = sisRequests;
	}

	public void f() {
		for (a4 sisRequest : a) {
			a(sisRequest);
		}

		c4 callback = d();
		if (callback != null) {
			callback.a();
		}
	}

	// //////////////////////////////////////////
	// Implementation
	// //////////////////////////////////////////
	private void a(a4 sisRequest) {
		z4 request = e(sisRequest);
		z4.g response;
		// A z4.c_2 failure drops only this request, and f still goes on to the rest.
		try {
			response = request.y();
		} catch (z4.c_2 e) {
			return;
		}

		JSONObject jsonPayload = response.c().c();
		if (jsonPayload == null) {
			return;
		}

		// A missing rcode reads as 0, so it is treated as a failure.
		int rcode = o2.c(jsonPayload, "rcode", 0);
		String msg = o2.i(jsonPayload, "msg", "");

		if (rcode == 1) {
			sisRequest.c().o("Result - code: %d, msg: %s", rcode,
					msg);
			sisRequest.g(jsonPayload);
		} else {
			sisRequest.c().t("Result - code: %d, msg: %s", rcode,
					msg);
		}
	}

	private z4 e(a4 sisRequest) {
		z4 request = c.b();
		request.G(sisRequest.b());
		request.I(z4.a_2.POST);
		request.H(c());
		request.K(b(sisRequest));
		request.g(true);

		HashMap<String, String> postParameters = sisRequest.e();
		if (postParameters != null) {
			for (Map.Entry<String, String> postParameter : postParameters.entrySet()) {
				request.A(postParameter.getKey(), postParameter.getValue());
			}
		}

		z4.b_2 queryStringParameters = sisRequest.f();
		request.L(queryStringParameters);
		request.J(v2.b().d());
		request.N(sisRequest.a());
		return request;
	}

	/**
	 * Keeps the part before the first slash, so abc/def gives abc. With no slash the whole value
	 * is used as the host.
	 */
	private String c() {
		String hostname = d.m(l1.b_2.g);
		if (hostname != null) {
			int endpointIndex = hostname.indexOf("/");
			if (endpointIndex > -1) {
				hostname = hostname.substring(0, endpointIndex);
			}
		}

		return hostname;
	}

	/**
	 * Keeps the value from the first slash on and appends /api3 plus the request's d(), so abc/def
	 * gives /def/api3 followed by d().
	 */
	private String b(a4 sisRequest) {
		String endpoint = d.m(l1.b_2.g);
		if (endpoint != null) {
			int endpointIndex = endpoint.indexOf("/");
			if (endpointIndex > -1) {
				endpoint = endpoint.substring(endpointIndex);
			} else {
				endpoint = ""; // there was no endpoint included in the url, so set it to empty
			}
		}

		return endpoint + "/api3" + sisRequest.d();
	}

	private c4 d() {
		return b;
	}

	// //////////////////////////////////////////
	// Factory
	// //////////////////////////////////////////
	static class a_2 {
		public b4 b(a4... sisRequests) {
			return a(null, sisRequests);
		}

		public b4 a(c4 sisRequestorCallback, a4... sisRequests) {
			return new b4(sisRequestorCallback, sisRequests);
		}
	}
}
