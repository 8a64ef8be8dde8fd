/*
 * Tests the v1 client against a local MockWebServer. Each test queues canned responses, calls one
 * send method, then takes the recorded request and checks its method, body or path, the X-QT
 * headers and the signature. Expected signatures are computed separately with SignatureUtils and
 * the same secret. That pins down both which string is signed and how it is encoded on the wire.
 */
package com.evmevik.service.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evmevik.service.common.util.SignatureUtils;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServiceClientTest {

	private static final String KEY = "key-1";
	private static final String SECRET = "Jefe";

	private MockWebServer server;

	private ServiceClient client;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		// Port 0 lets the OS choose a free port, and the client URL then reads the chosen port
		// from server.getPort().
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		// One configured client is reused by every send in a test, and its chained setters fix the
		// URL, version and service code sent as headers.
		client = ServiceClientTemplate.create(KEY, SECRET).createClient()
				.setUrl("http://127.0.0.1:" + server.getPort() + "/svc").setVersion("1.0").setServiceCode("user.info");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static Map<String, String> params() {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("b", "2");
		map.put("a", "1");
		// The value is a single space, so the tests can show it is dropped from the sent form yet
		// still signed.
		map.put("blank", " ");
		// These characters need percent-encoding: '+', '&' and '=' are reserved, and 'ü' becomes
		// two UTF-8 bytes.
		map.put("q", "x+y&z=ü");
		return map;
	}

	@Test
	public void jsonPostSendsBodyAndSignedHeaders() throws Exception {
		server.enqueue(new MockResponse().setBody("done"));
		// RFC 4231 test case 2: HMAC-SHA256 with key "Jefe"
		String json = "what do ya want for nothing?";

		ResponseResult result = client.sendJsonPost(json);

		RecordedRequest request = server.takeRequest();
		assertEquals("POST", request.getMethod());
		assertEquals(json, request.getBody().readUtf8());
		assertEquals(KEY, request.getHeader("X-QT-Key"));
		assertEquals("1.0", request.getHeader("X-QT-Version"));
		assertEquals("user.info", request.getHeader("X-QT-ServiceCode"));
		assertNotNull(request.getHeader("X-QT-Timestamp"));
		// The body is exactly the test input named above, so the signature header must equal that
		// fixed HMAC of it under SECRET.
		assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
				request.getHeader("X-QT-Signature"));
		assertEquals(200, result.getStatus());
		assertEquals("done", result.getResult());
		assertNull(result.getError());
	}

	@Test
	public void formPostSendsFormStringSignedInKeyOrder() throws Exception {
		server.enqueue(new MockResponse().setBody("done"));

		client.sendPost(params());

		RecordedRequest request = server.takeRequest();
		// The body keeps the LinkedHashMap insertion order b, a, q and leaves out the blank entry.
		// Here '+' becomes %2B, '&' becomes %26, '=' becomes %3D and 'ü' becomes %C3%BC.
		assertEquals("b=2&a=1&q=x%2By%26z%3D%C3%BC", request.getBody().readUtf8());
		// The signed string sorts keys a, b, blank, q and uses raw values, blank included: "a1" +
		// "b2" + "blank " + "qx+y&z=ü".
		assertEquals(SignatureUtils.encryptHMAC("a1b2blank qx+y&z=ü", SECRET), request.getHeader("X-QT-Signature"));
	}

	@Test
	public void getsSendEncodedParams() throws Exception {
		server.enqueue(new MockResponse().setBody("json"));
		server.enqueue(new MockResponse().setBody("form"));
		String json = "{\"id\":\"a b\"}";

		ResponseResult jsonResult = client.sendJsonGet(json);
		ResponseResult formResult = client.sendGet(params());

		RecordedRequest jsonRequest = server.takeRequest();
		// For a JSON GET the whole JSON goes URL-encoded into a single "param" query value, and
		// that raw JSON is what gets signed.
		assertEquals("/svc?param=" + URLEncoder.encode(json, "utf-8"), jsonRequest.getPath());
		assertEquals(SignatureUtils.encryptHMAC(json, SECRET), jsonRequest.getHeader("X-QT-Signature"));
		assertEquals("json", jsonResult.getResult());
		RecordedRequest formRequest = server.takeRequest();
		assertEquals("GET", formRequest.getMethod());
		// A form GET puts the same encoded pairs as the form POST into the query string, again in
		// insertion order and without the blank entry.
		assertEquals("/svc?b=2&a=1&q=x%2By%26z%3D%C3%BC", formRequest.getPath());
		assertEquals("form", formResult.getResult());
	}

	@Test
	public void failuresAreReturnedAsResults() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));

		ResponseResult serverError = client.sendJsonPost("{}");
		assertEquals(500, serverError.getStatus());
		assertEquals("boom", serverError.getError());

		// With the server stopped, the connection fails, and the client turns that failure into a
		// result with status 404 and an error message instead of throwing.
		server.shutdown();
		ResponseResult unreachable = client.sendPost(params());
		assertEquals(404, unreachable.getStatus());
		assertNotNull(unreachable.getError());
	}
}
