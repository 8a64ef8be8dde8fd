/*
 * Tests the v2 builder client against MockWebServer. Each test builds a request, runs execute,
 * executeGet or upload, and then checks the recorded path, body, content type and headers. setUp
 * queues exactly one response, so a test that sends twice queues another itself. assertSigned
 * recomputes the x-tif signature from the timestamp and nonce actually sent. The last test wires a
 * Spring context to show where the client id and code come from.
 */
package com.evmevik.service.client.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmevik.service.client.sdk.ResponseResult;
import com.evmevik.service.client.sdk.example.ClientExample;
import com.evmevik.service.client.sdk.util.ApplicationContextHelperGxfw;
import com.evmevik.service.client.sdk.util.Sm3Utils;
import com.evmevik.service.common.Header;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

public class ServiceClientV2Test {

    private static final String KEY = "app-key";
    private static final String SECRET = "app-secret";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // One "done" response per test is queued here, which is why the second sends below enqueue
        // their own.
        server.enqueue(new MockResponse().setBody("done"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ServiceClientV2.Builder builder() {
        // The base URL ends in /api, and every request path shown below keeps it as a prefix.
        return ServiceClientV2.builder().url("http://127.0.0.1:" + server.getPort() + "/api")
                .appKey(KEY).appSecret(SECRET).version("2.0");
    }

    private static void assertSigned(RecordedRequest request) {
        String timestamp = request.getHeader("x-tif-timestamp");
        String nonce = request.getHeader("x-tif-nonce");
        // 32 matches the nonce length that NonceUtiles produces.
        assertEquals(32, nonce.length());
        // The timestamp appears at both ends of the signed string. With timestamp T and nonce N
        // the input is T + "app-secret" + N + T, and its SM3 hex is compared in upper case.
        assertEquals(Sm3Utils.encrypt(timestamp + SECRET + nonce + timestamp).toUpperCase(),
                request.getHeader("x-tif-signature"));
        assertEquals(KEY, request.getHeader("x-tif-paasid"));
    }

    @Test
    public void sm3MatchesStandardVector() {
        // Checks Sm3Utils against a fixed expected lowercase digest of "abc".
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Sm3Utils.encrypt("abc"));
    }

    @Test
    public void postSendsRawBodyToServiceCodePath() throws Exception {
        // "user.id.info" with path param id=42 maps to /user/42/info, and the extra param goes
        // into the query even though the body is raw.
        ResponseResult result = builder().serviceCode("user.id.info").addPathParam("id", "42")
                .addParam("k", "a b&ü").raw("{\"a\":1}").build().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // In the query a space is sent as %20, '&' as %26 and 'ü' as %C3%BC.
        assertEquals("/api/user/42/info?k=a%20b%26%C3%BC", request.getPath());
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        assertSigned(request);
        assertEquals("user.id.info", request.getHeader(Header.Key.X_SERVICE_CODE));
        assertEquals(KEY, request.getHeader(Header.Key.X_KEY));
        assertEquals("2.0", request.getHeader(Header.Key.X_VERSION));
        // The builder never sets these two values, so the client itself supplies the client
        // version and the tenant id "80".
        assertEquals("CLIENT_VERSION_V2", request.getHeader(Header.Key.X_CLIENT_VERSION));
        assertEquals("80", request.getHeader(Header.Key.X_TENANTID));
        assertEquals(200, result.getStatus());
        assertEquals("done", result.getResult());
    }

    @Test
    public void postWithoutRawSendsFormBody() throws Exception {
        builder().serviceCode("user.save").addParam("name", "a b").build().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/user/save", request.getPath());
        // Without raw, the params become a form body. There a space is encoded as '+', unlike the
        // %20 used in query strings.
        assertEquals("name=a+b", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void getSendsParamsInQuery() throws Exception {
        ResponseResult result = builder().serviceCode("user.list").addParam("q", "a b&ü").build().executeGet();

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/user/list?q=a%20b%26%C3%BC", request.getPath());
        // Each GET carries a 32-character X-Base-MarkId header alongside the signature headers.
        assertEquals(32, request.getHeader("X-Base-MarkId").length());
        assertSigned(request);
        assertEquals("done", result.getResult());
    }

    @Test
    public void uploadSendsFilesAndFormData() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "from disk".getBytes(StandardCharsets.UTF_8));
        MockMultipartFile part = new MockMultipartFile("x", "part.txt", "text/plain",
                "from part".getBytes(StandardCharsets.UTF_8));

        // The local file goes under the part name "file" with its own file name. The multipart
        // file goes under the fileAttribute name "attach", and form data goes in as a plain field.
        ResponseResult result = builder().serviceCode("file.upload").fileName(file.getAbsolutePath())
                .multipartFiles(Collections.singletonList(part)).fileAttribute("attach")
                .addFormData("owner", "me").build().upload();

        RecordedRequest request = server.takeRequest();
        String body = request.getBody().readUtf8();
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("from disk"));
        assertTrue(body.contains("name=\"attach\"; filename=\"part.txt\""));
        assertTrue(body.contains("from part"));
        assertTrue(body.contains("name=\"owner\""));
        assertTrue(body.contains("me"));
        assertSigned(request);
        assertEquals("done", result.getResult());

        // Without a local file, params make createHttpPost set a form Content-Type first.
        server.enqueue(new MockResponse().setBody("done"));
        builder().serviceCode("file.upload").multipartFiles(Collections.singletonList(part))
                .addParam("k", "v").build().upload();
        RecordedRequest withParams = server.takeRequest();
        // The final Content-Type must still be multipart with a boundary, not a form type.
        assertTrue(withParams.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
        assertTrue(withParams.getBody().readUtf8().contains("from part"));
    }

    @Test
    public void clientIdAndCodeComeFromConfigurationUnlessInHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("done"));
        // Builds the caller's context so the client can look up the configured id and code.
        AnnotationConfigApplicationContext context = ClientExample.springContext("configured-id", "configured-code");
        try {
            builder().serviceCode("user.info").build().execute();
            // An X_CLIENTID header overrides only the id. The code still comes from configuration,
            // as the asserts below show.
            builder().serviceCode("user.info").addHeader(Header.Key.X_CLIENTID, "header-id").build().executeGet();
        } finally {
            // The helper keeps the context in a static field, so it is reset to null here. Later
            // tests then see no configuration, because getBean returns null once the context is
            // cleared.
            new ApplicationContextHelperGxfw().setApplicationContext(null);
            context.close();
        }

        RecordedRequest configured = server.takeRequest();
        assertEquals("configured-id", configured.getHeader(Header.Key.X_CLIENTID));
        assertEquals("configured-code", configured.getHeader(Header.Key.X_CLIENTCODE));
        RecordedRequest fromHeader = server.takeRequest();
        assertEquals("header-id", fromHeader.getHeader(Header.Key.X_CLIENTID));
        assertEquals("configured-code", fromHeader.getHeader(Header.Key.X_CLIENTCODE));
    }
}
