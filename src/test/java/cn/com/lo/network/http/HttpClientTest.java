/*
 * Each test starts the stub server and compares what the client gets against the bytes of a file
 * the stub serves, read straight from disk. Covers a whole GET, a form POST, two ranged GETs, a
 * 404 and an address the client refuses to send.
 */
package cn.com.lo.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The library's HTTP client against the local server: GET, POST and a ranged GET. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private LocalServer server;
    private HttpClient client;
    private byte[] seeded;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        client = new HttpClient();
        client.setDefaultAcceptCharset("UTF-8");
        client.setDefaultAcceptLanguage("zh");
        // A relative path, so the tests must run from a directory where the stub's data folder
        // resolves.
        seeded = Files.readAllBytes(Paths.get("stubs/server/data/files/banner1.png"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getsAFileAndPostsAFormToAServerFunction() throws Exception {
        HttpResponse file = client.send(new HttpRequest(server.getBaseUrl() + "/files/banner1.png", HttpRequest.GET));
        assertEquals(200, file.getResponseCode());
        assertArrayEquals(seeded, file.getBytes());
        // The header map may hold the type under either spelling of the key, so the check takes
        // whichever is present.
        assertEquals("image/png", file.getHeaderFields().get("Content-type") != null
                ? file.getHeaderFields().get("Content-type").get(0) : file.getHeaderFields().get("Content-Type").get(0));

        HttpRequest post = new HttpRequest(server.getBaseUrl() + "/mobile/queryServiceById?", HttpRequest.POST,
                "ServiceId=7001&OS=0".getBytes(StandardCharsets.UTF_8));
        post.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HttpResponse answer = client.send(post);
        assertEquals(200, answer.getResponseCode());
        String json = new String(answer.getBytes(), StandardCharsets.UTF_8);
        // A successful call answers JSON whose code is 0 and whose text carries the appointment
        // message for service 7001.
        assertTrue(json, json.startsWith("{\"code\":0,"));
        assertTrue(json, json.contains("已为患者预约3月12日上午专家门诊"));

        // the same through the proxy-capable overload, without a proxy
        HttpResponse again = client.send(new HttpRequest(server.getBaseUrl() + "/files/banner1.png", HttpRequest.GET), false);
        assertArrayEquals(seeded, again.getBytes());
    }

    @Test
    public void getsAByteRangeAndReportsAMissingFile() throws Exception {
        HttpRequest part = new HttpRequest(server.getBaseUrl() + "/files/banner1.png", HttpRequest.GET);
        // Range ends are inclusive: bytes 100 to 1123 are 1024 bytes, which copyOfRange gives with
        // the exclusive end 1124.
        part.addHeader("Range", "bytes=100-1123");
        HttpResponse r = client.send(part);
        assertEquals(206, r.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(seeded, 100, 1124), r.getBytes());

        HttpRequest tail = new HttpRequest(server.getBaseUrl() + "/files/banner1.png", HttpRequest.GET);
        // An open range runs to the end of the file.
        tail.addHeader("Range", "bytes=3000-");
        assertArrayEquals(Arrays.copyOfRange(seeded, 3000, seeded.length), client.send(tail).getBytes());

        HttpResponse missing = client.send(new HttpRequest(server.getBaseUrl() + "/files/nothing.png", HttpRequest.GET));
        assertEquals(404, missing.getResponseCode());
        // A 404 gives a response with a status code but no body bytes.
        assertNull(missing.getBytes());
        // an address without a scheme is not sent
        assertNull(client.send(new HttpRequest("127.0.0.1/files/banner1.png", HttpRequest.GET), false));
    }
}
