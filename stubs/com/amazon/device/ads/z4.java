// Stand-in for the Amazon Mobile Ads SDK's web request (obfuscated z4), with the members b4 and o0
// call: G log tag, I method, H host, K path, g(true) https, A a POST parameter, L the query-string
// parameters, J the collector and N the metric type that the call's latency is recorded under,
// and y() sends it (plain HttpURLConnection). Nested: d the factory, g the response (c() its
// reader, whose c() is the body as JSON), c_2 the failure, a_2 the method, b_2 query parameters.
package com.amazon.device.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class z4 {
	private String logTag = z4.class.getSimpleName();
	private a_2 method = a_2.GET;
	private String host;
	private String path = "";
	private boolean secure;
	private final Map<String, String> postParameters = new LinkedHashMap<String, String>();
	private b_2 queryParameters = new b_2();
	private MetricsCollector metricsCollector;
	private Metrics.MetricType latencyMetric;

	void G(String logTag) {
		this.logTag = logTag;
	}

	void I(a_2 method) {
		this.method = method;
	}

	void H(String host) {
		this.host = host;
	}

	void K(String path) {
		this.path = path;
	}

	void g(boolean secure) {
		this.secure = secure;
	}

	void A(String name, String value) {
		postParameters.put(name, value);
	}

	void L(b_2 queryParameters) {
		this.queryParameters = queryParameters == null ? new b_2() : queryParameters;
	}

	void putQueryParameter(String name, String value) {
		queryParameters.put(name, value);
	}

	void J(MetricsCollector metricsCollector) {
		this.metricsCollector = metricsCollector;
	}

	void N(Metrics.MetricType latencyMetric) {
		this.latencyMetric = latencyMetric;
	}

	String getUrl() {
		String query = queryParameters.toQueryString();
		return (secure ? "https://" : "http://") + host + (path == null ? "" : path)
				+ (query.isEmpty() ? "" : "?" + query);
	}

	g y() throws c_2 {
		boolean timed = metricsCollector != null && latencyMetric != null;
		if (timed) {
			metricsCollector.addMetricHit(new MetricsCollector.StartTimeMetricHit(latencyMetric, System.currentTimeMillis()));
		}
		try {
			String url = getUrl();
			new Logger(logTag).debug(method + " " + url);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setRequestMethod(method.name());
				if (method == a_2.POST) {
					byte[] body = encode(postParameters).getBytes(StandardCharsets.UTF_8);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body);
					}
				}
				int status = connection.getResponseCode();
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						bytes.write(buffer, 0, n);
					}
					return new g(status, bytes.toString("UTF-8"));
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException | RuntimeException e) {
			throw new c_2(e);
		} finally {
			if (timed) {
				metricsCollector.addMetricHit(new MetricsCollector.StopTimeMetricHit(latencyMetric, System.currentTimeMillis()));
			}
		}
	}

	private static String encode(Map<String, String> parameters) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(UrlEncoder.encode(parameter.getKey())).append('=')
					.append(parameter.getValue() == null ? "" : UrlEncoder.encode(parameter.getValue()));
		}
		return text.toString();
	}

	static class d {
		z4 b() {
			return new z4();
		}
	}

	static class g {
		private final int statusCode;
		private final String body;

		g(int statusCode, String body) {
			this.statusCode = statusCode;
			this.body = body;
		}

		int getStatusCode() {
			return statusCode;
		}

		f c() {
			return new f(body);
		}
	}

	/** Reads a response body. */
	static class f {
		private final String body;

		f(String body) {
			this.body = body;
		}

		/** The body as a JSON object, null when it is not one. */
		JSONObject c() {
			if (body == null) {
				return null;
			}
			try {
				return new JSONObject(body);
			} catch (JSONException e) {
				return null;
			}
		}
	}

	static class c_2 extends Exception {
		c_2(Throwable cause) {
			super(cause);
		}
	}

	enum a_2 {
		GET, POST
	}

	static class b_2 {
		private final Map<String, String> parameters = new LinkedHashMap<String, String>();

		void put(String name, String value) {
			parameters.put(name, value);
		}

		String get(String name) {
			return parameters.get(name);
		}

		String toQueryString() {
			return encode(parameters);
		}
	}
}
