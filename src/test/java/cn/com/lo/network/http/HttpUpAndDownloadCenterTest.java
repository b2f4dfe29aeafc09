/*
 * Each test starts the stub server, uploads random bytes as a file and then downloads them into a
 * temporary folder, comparing the result byte for byte. Callbacks report outcomes as strings on a
 * bounded queue that next() waits on, so a test reads success or failure in the order the
 * callbacks fire. Two tests cover failures, one with a server that ignores ranges and one with a
 * missing file, and one resumes a download from a saved block and offset.
 */
package cn.com.lo.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * The library's upload and download centre against the local server: a file goes up in one
 * multipart POST (through UpDownloader.upload) and comes back in 64 KB blocks, by RANGE header or
 * by the range query of a request template.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUpAndDownloadCenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    private final HttpClient client = new HttpClient();
    /**
     * Filled by the callbacks and drained by next().
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(1000);
    /**
     * Holds the last progress reported; the first test expects it to equal the file size once the
     * download is done.
     */
    private long lastProgress;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        // A null after 20 seconds means no callback fired, which fails the test instead of hanging
        // it.
        String e = events.poll(20, TimeUnit.SECONDS);
        if (e == null) {
            throw new AssertionError("no answer");
        }
        return e;
    }

    private final UpDownloader.UploadCallback upload = new UpDownloader.UploadCallback() {
        @Override
        public HttpRequest getHttpRequest(HttpRequest request) {
            return request;
        }

        @Override
        public HttpResponse getHttpResult(HttpRequest req) {
            return null;
        }

        @Override
        public void onHttpResponse(HttpResponse response) {
        }

        @Override
        public void onStart(long total) {
        }

        @Override
        public void onSucceed(Object hashKey) {
            events.add("uploaded " + hashKey);
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
        }

        @Override
        public void onFailed() {
            events.add("upload failed");
        }
    };

    private final UpDownloader.DownloadCallback download = new UpDownloader.DownloadCallback() {
        @Override
        public HttpResponse getHttpResult(HttpRequest req) {
            try {
                // Each block is sent through the test's own client; an IOException becomes a null
                // response.
                return client.send(req);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void onStart(long total) {
        }

        @Override
        public void onSucceed(String md5Info, String mime) {
            // The tests expect the destination path in the second argument, so that is what ends
            // up in the event.
            events.add("downloaded " + mime);
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
            lastProgress = progress;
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

    /** 150 KB of random bytes, uploaded; returns the address the server kept it at. */
    private String uploaded(byte[] content) throws Exception {
        File source = folder.newFile("scan.bin");
        Files.write(source.toPath(), content);
        // Upload id 7 goes to the stub's files folder; the hash key reported on success is the
        // address the server stored the file at.
        new UpDownloader().upload(7, HttpUpAndDownloadCenter.TYPE_UPLOAD, server.getBaseUrl() + "/files/", source,
                "scan.bin", "application/octet-stream", upload);
        String answer = next();
        assertTrue(answer, answer.startsWith("uploaded " + server.getBaseUrl() + "/files/"));
        // Once the upload reports success, no lock file is left beside its source.
        assertFalse("the lock file is gone", new File(source.getPath() + ".lck").exists());
        return answer.substring("uploaded ".length());
    }

    @Test
    public void aFileGoesUpAndComesBackInBlocksByRangeHeader() throws Exception {
        // 150 KB is 153600 bytes: two full 65536-byte blocks and a last block of 22528.
        byte[] content = new byte[150 * 1024];
        new Random(42).nextBytes(content);
        String url = uploaded(content);
        assertArrayEquals(content, client.send(new HttpRequest(url, HttpRequest.GET)).getBytes());

        File dest = new File(folder.getRoot(), "copy/scan.bin");
        HttpUpAndDownloadCenter center = new HttpUpAndDownloadCenter(8, url, dest.getPath(), content.length,
                HttpUpAndDownloadCenter.TYPE_DOWNLOAD, download);
        center.startTask();
        assertEquals("downloaded " + dest.getPath(), next());
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
        assertEquals(content.length, lastProgress);
        // On success the temporary file and the lock file are gone, leaving only the destination.
        assertFalse(new File(dest.getPath() + ".temp").exists());
        assertFalse(new File(dest.getPath() + ".lck").exists());
    }

    @Test
    public void aRequestTemplateAsksForEachBlockInItsQuery() throws Exception {
        // 133137 bytes: two full blocks of 65536 and a last block of only 2065, so a short tail is
        // covered.
        byte[] content = new byte[130 * 1024 + 17];
        new Random(7).nextBytes(content);
        String url = uploaded(content);

        File dest = new File(folder.getRoot(), "scan-copy.bin");
        // The template's address matches the one passed to the constructor, query included.
        HttpRequest template = new HttpRequest(url + "?from=app", HttpRequest.GET);
        template.addHeader("Accept-Language", "zh");
        HttpUpAndDownloadCenter center = new HttpUpAndDownloadCenter(9, url + "?from=app", dest.getPath(),
                content.length, HttpUpAndDownloadCenter.TYPE_DOWNLOAD, null, template, download);
        center.startTask();
        assertEquals("downloaded " + dest.getPath(), next());
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void aStoppedDownloadStartedAgainResumesItsLastBlock() throws Exception {
        byte[] content = new byte[100 * 1024];
        new Random(3).nextBytes(content);
        // 102400 bytes: a first block of 65536 and a last block of 36864.
        String url = uploaded(content);
        // an earlier run saved the first block and 30000 of the last block's 36864 bytes
        File dest = new File(folder.getRoot(), "resume.bin");
        Files.write(new File(dest.getPath() + ".temp").toPath(), Arrays.copyOf(content, 65536 + 30000));
        // The lock file records the block start and the bytes of it already saved, here 65536 and
        // 30000, matching the 95536 bytes in the temporary file.
        Files.write(new File(dest.getPath() + ".lck").toPath(), "65536,30000".getBytes());
        HttpUpAndDownloadCenter center = new HttpUpAndDownloadCenter(11, url, dest.getPath(), content.length,
                HttpUpAndDownloadCenter.TYPE_DOWNLOAD, download);
        // the first start is stopped before its task runs, then the same object starts again
        ExecutorService pool = HttpUpAndDownloadCenter.downloadExecutorFile;
        ExecutorService one = Executors.newSingleThreadExecutor();
        CountDownLatch hold = new CountDownLatch(1);
        one.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        HttpUpAndDownloadCenter.downloadExecutorFile = one;
        try {
            center.startTask();
            // Stopping before the queued task runs reports a download failure.
            center.stop();
            assertEquals("download failed", next());
            hold.countDown();
            // The single thread runs tasks in order, so once this empty task is done the queued
            // download task has run as well.
            one.submit(() -> { }).get();
        } finally {
            // Restored in finally, so later downloads use the usual executor even if an assertion
            // fails.
            HttpUpAndDownloadCenter.downloadExecutorFile = pool;
            one.shutdown();
        }
        // The same object started again resumes from the saved offset and completes the file.
        center.startTask();
        assertEquals("downloaded " + dest.getPath(), next());
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void aServerThatIgnoresTheRangeFailsTheDownload() throws Exception {
        byte[] content = new byte[100 * 1024];
        new Random(5).nextBytes(content);
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            // Answers 200 with the whole file for every request, whatever range is asked for.
            ex.sendResponseHeaders(200, content.length);
            ex.getResponseBody().write(content);
            ex.close();
        });
        plain.start();
        try {
            File dest = new File(folder.getRoot(), "whole.bin");
            new HttpUpAndDownloadCenter(12, "http://127.0.0.1:" + plain.getAddress().getPort() + "/whole.bin",
                    dest.getPath(), content.length, HttpUpAndDownloadCenter.TYPE_DOWNLOAD, download).startTask();
            // the second block is answered with the whole file from its start: it is not written
            assertEquals("download failed", next());
            // A failed download leaves no destination file.
            assertFalse(dest.exists());
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void aMissingFileFailsTheDownload() throws Exception {
        File dest = new File(folder.getRoot(), "none.bin");
        // every block is answered 404: the block is tried again, then the download fails
        new HttpUpAndDownloadCenter(10, server.getBaseUrl() + "/files/none.bin", dest.getPath(),
                HttpUpAndDownloadCenter.TYPE_DOWNLOAD, download).startTask();
        assertEquals("download failed", next());
        assertFalse(dest.exists());
    }
}
