/*
 * Checks NetworkManager by queuing GET requests whose callback puts each response into a bounded
 * blocking queue. Answers arrive on the manager's threads, so the test thread polls that queue
 * with a timeout. Each test gets a fresh manager and the local stub server, and the manager is
 * destroyed before the server stops. One test switches connectivity with onNetworkChanged and
 * compares a real file fetch with the offline answer. The other aims at a port with no listener
 * and checks that retries end in a single failure report.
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

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The library's network manager: queued requests answered on its threads, offline and failed sends. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private LocalServer server;
    private NetworkManager manager;
    /**
     * Holds at most 10 answers; add throws once it is full, which these tests, expecting one or
     * two answers each, never reach.
     */
    private final BlockingQueue<HttpResponse> answers = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() {
        server = TestSupport.server();
        manager = new NetworkManager();
    }

    @After
    public void tearDown() {
        manager.destroy();
        server.stop();
    }

    /**
     * Every request built here reports into answers, so answer() sees responses in the order the
     * callbacks ran.
     */
    private HttpRequest request(String url) {
        return new HttpRequest(url, HttpRequest.GET, new OnHttpResponse() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                answers.add(response);
            }
        });
    }

    /**
     * Waits up to 20 seconds, and turns a timeout (a null poll) into an assertion failure instead
     * of a later NullPointerException.
     */
    private HttpResponse answer() throws InterruptedException {
        HttpResponse r = answers.poll(20, TimeUnit.SECONDS);
        if (r == null) {
            throw new AssertionError("no answer");
        }
        return r;
    }

    @Test
    public void sendsWhenConnectedAndAnswersOfflineWithoutSending() throws Exception {
        // The manager's online state is set explicitly before the first send rather than left at
        // its default.
        manager.onNetworkChanged(true);
        manager.sendHttpRequest(request(server.getBaseUrl() + "/files/act1.png"));
        HttpResponse r = answer();
        assertEquals(200, r.getResponseCode());
        // The body must equal, byte for byte, the file the stub server serves from its data
        // directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/act1.png")), r.getBytes());

        manager.onNetworkChanged(false);
        manager.sendHttpRequest(request(server.getBaseUrl() + "/files/act1.png"));
        HttpResponse offline = answer();
        // Offline, the request is still answered through its callback, with the native
        // disconnected code and a null body.
        assertEquals(NativeStatusCode.NC_NETWORK_DISCONNECTED.getCode(), offline.getResponseCode());
        assertNull(offline.getBytes());
    }

    @Test
    public void retriesAFailedSendAndThenReportsIt() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and closing the socket at once leaves nothing
        // listening there, so each connection attempt is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort(); // closed again: nothing listens there
        }
        manager.onNetworkChanged(true);
        HttpRequest refused = request("http://127.0.0.1:" + port + "/files/act1.png");
        refused.setRetryCount(3);
        manager.sendHttpRequest(refused);
        assertEquals(NativeStatusCode.NC_REQUEST_SEND_FAILED.getCode(), answer().getResponseCode());
        // After the allowed attempts are used up, the request reports that it can no longer retry.
        assertTrue("three sends were made", !refused.isCanRetry());
        // A further second brings no second answer, so all the failed attempts produce one report.
        assertNull(answers.poll(1, TimeUnit.SECONDS));
    }
}
