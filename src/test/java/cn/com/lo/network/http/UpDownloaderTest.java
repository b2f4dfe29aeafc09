/*
 * Runs UpDownloader against the stub server, with callbacks that send each request through the
 * test's own HttpClient. Each request is logged as "METHOD URL [Range]" in requests, and the
 * latest response is kept in lastResponse. Callback outcomes (upload success or failure, download
 * progress, failure, expiry) become strings in the events queue, which next() waits on for up to
 * 20 seconds. Each test builds a new loader, then destroys it and stops the server at the end.
 */
package cn.com.lo.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** The library's uploader/downloader against the local server: picture upload, download, audio by range. */
@RunWith(RobolectricTestRunner.class)
public class UpDownloaderTest {

    private LocalServer server;
    private UpDownloader loader;
    private final HttpClient client = new HttpClient();
    /**
     * Filled from the loader's callbacks and drained by next(); 100 slots are ample for one test's
     * events.
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(100);
    /**
     * Synchronized because it is written from the callbacks while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile, so a response stored by a callback thread is visible to the assertions on the test
     * thread.
     */
    private volatile HttpResponse lastResponse;

    @Before
    public void setUp() {
        server = TestSupport.server();
        loader = new UpDownloader();
    }

    @After
    public void tearDown() {
        loader.destroy();
        server.stop();
    }

    private String next() throws InterruptedException {
        String e = events.poll(20, TimeUnit.SECONDS);
        if (e == null) {
            throw new AssertionError("no answer");
        }
        return e;
    }

    private HttpResponse send(HttpRequest req) {
        // Requests without a header map are logged without a range; with "Range: bytes=0-5000" the
        // entry reads "GET <url> bytes=0-5000".
        Object range = req.getHeaders() == null ? null : req.getHeaders().get("Range");
        requests.add(req.getRequestMethod() + " " + req.getUrl() + (range == null ? "" : " " + range));
        try {
            return client.send(req);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Passes the loader's request through unchanged and performs its send, keeping the response.
     * Only success (with its hash key) and failure become events; start and progress are ignored.
     */
    private final UpDownloader.UploadCallback upload = new UpDownloader.UploadCallback() {
        @Override
        public HttpRequest getHttpRequest(HttpRequest request) {
            return request;
        }

        @Override
        public HttpResponse getHttpResult(HttpRequest req) {
            return send(req);
        }

        @Override
        public void onHttpResponse(HttpResponse response) {
            lastResponse = response;
        }

        @Override
        public void onStart(long total) {
        }

        @Override
        public void onSucceed(Object hashKey) {
            events.add("uploaded to " + hashKey);
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
        }

        @Override
        public void onFailed() {
            events.add("upload failed");
        }
    };

    /**
     * Keeps every response before handing it back, so lastResponse ends as the final download
     * answer. Progress, failure and expiry are recorded; start and success are not.
     */
    private final UpDownloader.DownloadCallback download = new UpDownloader.DownloadCallback() {
        @Override
        public HttpResponse getHttpResult(HttpRequest req) {
            HttpResponse r = send(req);
            lastResponse = r;
            return r;
        }

        @Override
        public void onStart(long total) {
        }

        @Override
        public void onSucceed(String md5Info, String mime) {
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
            // Recorded as "progress/total", for example "2048/2048" for a finished 2048-byte file.
            events.add(progress + "/" + total);
        }

        @Override
        public void onFailed() {
            events.add("download failed");
        }

        @Override
        public void onExpired() {
            events.add("expired");
        }
    };

    @Test
    public void uploadsAPictureTheServerKeeps() throws Exception {
        byte[] picture = Files.readAllBytes(Paths.get("stubs/server/data/files/show1.png"));
        loader.uploadImage(server.getBaseUrl() + "/files/", "show.png", "image/png", picture, upload);
        // The hash key reported on success equals the upload address passed in.
        assertEquals("uploaded to " + server.getBaseUrl() + "/files/", next());
        String kept = new String(lastResponse.getBytes(), StandardCharsets.UTF_8);
        // The server answers the upload with the address where it kept the file, under /files/u;
        // fetching that address must return the same bytes.
        assertTrue(kept, kept.startsWith(server.getBaseUrl() + "/files/u"));
        assertArrayEquals(picture, client.send(new HttpRequest(kept, HttpRequest.GET)).getBytes());

        // nothing to send is refused at once
        loader.uploadImage(server.getBaseUrl() + "/files/", "show.png", "image/png", null, upload);
        // A null body makes the loader call onFailed.
        assertEquals("upload failed", next());
    }

    @Test
    public void downloadsAFileAndTellsAMissingOneApart() throws Exception {
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/data/files/banner2.png"));
        // The expected size passed is the file's real length, so the first event must be the
        // complete "length/length".
        loader.download(server.getBaseUrl() + "/files/banner2.png", file.length, "banner2.png", download, 0);
        assertEquals(file.length + "/" + file.length, next());
        assertArrayEquals(file, lastResponse.getBytes());

        loader.download(server.getBaseUrl() + "/files/gone.png", 2048, "gone.png", download, 0);
        // A file the server does not have is reported as expired rather than as a failure.
        assertEquals("expired", next());
    }

    @Test
    public void downloadsAudioByByteRange() throws Exception {
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/data/files/banner3.png"));
        loader.downloadAudio(server.getBaseUrl() + "/files/banner3.png", file.length, "voice.amr", "s1",
                "android", "1.1", download);
        assertEquals(file.length + "/" + file.length, next());
        // The first request asked for the whole file by range, from 0 to the file length; a
        // 5000-byte file gives "bytes=0-5000".
        assertEquals("GET " + server.getBaseUrl() + "/files/banner3.png bytes=0-" + file.length, requests.get(0));
        assertArrayEquals(file, lastResponse.getBytes());
    }
}
