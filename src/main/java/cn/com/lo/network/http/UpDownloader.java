/*
 * Runs HTTP uploads and downloads on background thread pools and reports results through callbacks
 * supplied by the caller, which also return each response from getHttpResult. File and image
 * uploads share one pool, URL downloads use a second, and audio downloads a third. Each upload or
 * URL download is a FutureTask whose done() turns an exception or a cancellation into onFailed. A
 * file upload first passes a size and extension check, then builds a multipart POST and hands it
 * to an HttpUpAndDownloadCenter, which is stored by task id in a map guarded by this object's
 * monitor so stopTask can halt it later.
 */
package cn.com.lo.network.http;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.com.lo.utils.FileUtil;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.MatcherUtil;
import cn.com.lo.utils.PausableThreadPoolExecutor;
import cn.com.lo.utils.PriorityThreadFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 实现上传文件到服务器，以及网络文件的下载
 * 
 */
public class UpDownloader {

    private final String TAG = UpDownloader.class.getSimpleName();

    // 分段下载时，每次请求块大小
    private static final long RANGE_SIZE = 100 * 1024;

    /**
     * Connect timeout in milliseconds (6 s), set on every request this class builds.
     */
    private static final int CONNECT_TIMEOUT = 6 * 1000;
    /**
     * Read timeout in milliseconds (30 s), also applied to every request built here.
     */
    private static final int LOADER_READ_TIMEOUT = 30 * 1000;

    /**
     * Alphabet for multipart boundaries: 64 symbols made up of dash, underscore, ten digits, 26
     * lowercase and 26 uppercase letters.
     */
    public static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    /**
     * 分享禁止的文件类型
     */
    private String[] mForbiddenShareContentType;

    /**
     * 分享最大文件大小
     */
    private long mMaxShareContentSize = -1;

    /**
     * Runs file and image uploads. With a core size of 0, a maximum of 1 and an unbounded queue,
     * the pool never has more than one worker, so uploads run one at a time, and an idle worker
     * exits after 5 seconds.
     */
    private final ThreadPoolExecutor mExecutorUpload = new PausableThreadPoolExecutor(0,
            1,
            5L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory("ExecutorUpload"),
            new RejectedExecutionHandler() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // Cancelling a rejected FutureTask makes its done() see a
                    // CancellationException, so the caller still gets onFailed. Rejection happens,
                    // for example, once destroy has shut the pool down.
                    if (r instanceof FutureTask) {
                        ((FutureTask) r).cancel(true);
                    }
                    LoLog.d(TAG, "mExecutorUpload.rejectedExecution.r = " + r);
                }
            });

    /**
     * Runs the URL downloads submitted by download and downloadForCaiyun. It is sized like the
     * upload pool, so only one download runs at a time.
     */
    private final PausableThreadPoolExecutor mExecutorDownload = new PausableThreadPoolExecutor(0,
            1,
            5L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory("ExecutorDownload"),
            new RejectedExecutionHandler() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (r instanceof FutureTask) {
                        ((FutureTask) r).cancel(true);
                    }
                    LoLog.d(TAG, "mExecutorDownload.rejectedExecution.r = " + r);
                }
            });

    /**
     * Runs the audio jobs submitted by downloadPublicPlatformAudio. Those jobs are plain
     * Runnables, so the FutureTask branch of this rejection handler does not apply: a rejected
     * audio job is only logged and no callback fires.
     */
    private final PausableThreadPoolExecutor mDownloadAudio = new PausableThreadPoolExecutor(0,
            3,
            5L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory("ExecutorDownload"),
            new RejectedExecutionHandler() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (r instanceof FutureTask) {
                        ((FutureTask) r).cancel(true);
                    }
                    LoLog.d(TAG, "mExecutorDownload.rejectedExecution.r = " + r);
                }
            });

    /**
     * 设置最大上传限制
     * 
     * @param maxSize
     */
    public void setMaxShareContentSize(long maxSize) {
        // A negative value, such as the initial -1, turns off the size check in checkSize.
        mMaxShareContentSize = maxSize;
    }

    /**
     * 设置分享禁止的文件类型
     * 
     * @param types
     */
    public void setForbiddenShareContentType(String[] types) {
        mForbiddenShareContentType = types;
    }

    /**
     * 判断文件大小是否符合分享标准
     */
    private boolean checkSize(File file) {
        // The check passes when no limit is set, or when the file object is non-null and its
        // length is at most the limit. For example, a limit of 1000 passes a 1000-byte file and
        // fails a 1001-byte one. File.length() is 0 for a path with no file, so such a path passes
        // any non-negative limit.
        return mMaxShareContentSize < 0 || (file != null && mMaxShareContentSize >= file.length());
    }

    /**
     * 判断文件类型是否符合分享标准
     */
    private boolean checkFileType(File file) {
        // A null list means that no type is forbidden.
        if (null != mForbiddenShareContentType) {
            String extension = FileUtil.getFileExtensionFromUrl(file.getName());
            for (String type : mForbiddenShareContentType) {
                // The comparison ignores case. An empty or null extension never matches an entry,
                // so a file without one always passes.
                if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase(type)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a new 30-character boundary for each request by drawing characters at random from
     * MULTIPART_CHARS, so the delimiter is unlikely to occur inside the file bytes it frames.
     */
    private String getNewBoundary() {
        int count = 30;
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            sb.append(MULTIPART_CHARS[random.nextInt(MULTIPART_CHARS.length)]);
        }
        return sb.toString();
    }

    /**
     * 上传文件
     * 
     * @param taskId 任务id
     * @param channelId 任务类型
     * @param uploadUrl 上传文件的url地址
     * @param file 要上传的文件
     * @param fileName 文件名字
     * @param contentType 文件类型
     * @param callback 回调接口
     */
    public void upload(final int taskId,
            final int channelId,
            final String uploadUrl,
            final File file,
            final String fileName,
            final String contentType,
            final UploadCallback callback) {

        // A file over the size limit or of a forbidden type fails on the caller's thread.
        if (null != file && (!checkSize(file) || !checkFileType(file))) {
            callback.onFailed();
            return;
        }

        // The work runs on the upload pool. The overrides below turn any failure into onFailed and
        // make two tasks for the same File compare equal.
        final FutureTask task = new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                try {
                    // The request is built from the file, passed through callback.getHttpRequest,
                    // and whatever that returns is handed to the center. A RuntimeException from
                    // reading the file escapes here into the catch below.
                    HttpUpAndDownloadCenter upAndDownloadCenter = new HttpUpAndDownloadCenter(taskId,
                            uploadUrl,
                            file.getAbsolutePath(),
                            file.length(),
                            channelId,
                            contentType,
                            callback.getHttpRequest(getUploadHttpRequest(uploadUrl, fileName, contentType, file)),
                            callback);
                    // Locks the same monitor as the synchronized stopTask and removeTask, because
                    // HashMap is not thread-safe and this code runs on a pool thread. The entry is
                    // keyed by taskId. Holding it through a soft reference lets the center be
                    // collected, after which stopTask finds nothing to stop.
                    synchronized (UpDownloader.this) {
                        mUpDownloadTaskMap.put(taskId, new SoftReference<HttpUpAndDownloadCenter>(upAndDownloadCenter));
                    }
                    // The entry is registered first, so it exists in the map by the time the
                    // transfer starts.
                    upAndDownloadCenter.startTask();
                } catch (Exception e) {
                    LoLog.d(TAG, e.getMessage());
                    // Rethrowing makes the FutureTask complete exceptionally, and done() then
                    // reports that as onFailed.
                    throw e;
                }

                return null;
            }

        }) {
            @Override
            protected void done() {
                try {
                    // get() only rethrows how call() ended. A normal finish returns null and fires
                    // no callback here.
                    this.get();
                } catch (InterruptedException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.InterruptedException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (ExecutionException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.ExecutionException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (CancellationException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.CancellationException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                }
            }

            @Override
            public int hashCode() {
                // Identity comes from the File, so two uploads of the same file count as equal.
                return file.hashCode();
            }

            @Override
            public boolean equals(Object o) {
                // Equality is hash equality alone, so any object whose hash matches also compares
                // equal.
                return o != null && hashCode() == o.hashCode();
            }
        };

        mExecutorUpload.execute(task);
    }

    /**
     * 将bitmap转化为字节 数组，上传到服务器
     */
    public void uploadImage(final String url,
            final String fileName,
            final String contentType,
            final byte[] bytes,
            final UploadCallback callback) {

        // A null argument fails at once on the caller's thread and no task is queued.
        if (null == url || null == fileName || null == contentType || null == bytes) {
            callback.onFailed();
            return;
        }

        final FutureTask task = new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // The HTTP outcome picks the callback: success reports the request URL through
                // onSucceed, and anything else gives onFailed. Both are called on the pool thread.
                if (getUploadResultForImage(url, fileName, contentType, bytes, callback)) {
                    callback.onSucceed(url);
                } else {
                    callback.onFailed();
                }
                return null;
            }

        }) {
            @Override
            protected void done() {
                try {
                    this.get();
                } catch (InterruptedException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.InterruptedException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (ExecutionException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.ExecutionException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (CancellationException e) {
                    LoLog.e(TAG, "upload.FutureTask.done.CancellationException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                }
            }

            @Override
            public boolean equals(Object o) {
                return o != null && hashCode() == o.hashCode();
            }

            @Override
            public int hashCode() {
                // A constant hash makes every image-upload task equal to every other one.
                return 0;
            }
        };

        // Image uploads share the upload pool, so they wait behind any file upload that was
        // submitted earlier.
        mExecutorUpload.execute(task);
    }

    /*
     * 1.每次上传一个数据块
     * 2.每次上传都发送请求range头
     * 上传成功时，返回文件hash 存储地址
     */
    private String[] getUploadResult(final String url,
            final String pragma,
            final String fileName,
            final String ssic,
            final String contentType,
            final long mFormPostion,
            final byte[] blocks,
            final UploadCallback callback) {
        // Stays null, meaning no usable result, unless a 200 body holds a uri element or a 404
        // arrives for a non-zero position. A null blocks array also returns null without sending
        // anything.
        String[] strs = null;
        if (blocks != null) {
            HttpRequest req = new HttpRequest(url, HttpRequest.POST);
            String boundary = getNewBoundary();
            req.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Range gives the byte span this block covers, inclusive at both ends. For example,
            // position 204800 with a 102400-byte block gives bytes=204800-307199.
            req.addHeader("Range", "bytes=" + mFormPostion + "-" + (blocks.length + mFormPostion - 1));
            req.addHeader("Cookie", "ssic=" + ssic);
            req.addHeader("Pragma", pragma);

            ByteArrayOutputStream bos = null;
            try {
                StringBuffer sb = new StringBuffer();
                // Body layout: the opening boundary line, the part headers, a blank line, the raw
                // bytes, then the closing boundary with trailing dashes. The header text is
                // encoded as UTF-8, so a non-ASCII file name is sent as UTF-8 bytes. The form
                // field here is named UploadFile.
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + "UploadFile" + "\";").append(" filename=\"")
                        .append(fileName).append("\"\r\n");
                sb.append("Content-Type: ").append(contentType).append("\r\n\r\n");
                bos = new ByteArrayOutputStream();
                bos.write(sb.toString().getBytes("UTF-8"));
                bos.write(blocks);
                sb.setLength(0);
                sb.append("\r\n--").append(boundary).append("--\r\n");
                bos.write(sb.toString().getBytes("UTF-8"));
                sb.setLength(0);
                bos.flush();
                byte[] data = bos.toByteArray();

                req.setBody(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            req.setConnectTimeout(CONNECT_TIMEOUT);
            req.setReadTimeout(LOADER_READ_TIMEOUT);
            // The callback returns the response, and a null response leaves the result null.
            HttpResponse response = callback.getHttpResult(req);
            if (response != null) {
                LoLog.d(TAG, "getUploadResult.response.getResponseCode=" + response.getResponseCode());
            }

            if (response != null && HttpURLConnection.HTTP_OK == response.getResponseCode()) {
                byte[] body = response.getBytes();
                if (null != body) {// 处理返回的数据
                    try {
                        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                        String bodyStr = new String(body);
                        LoLog.d(TAG, "getUploadResult.response=" + bodyStr);
                        parser.setInput(new ByteArrayInputStream(body, 0, body.length), "UTF-8");
                        // Walks the whole document. If several uri elements appear, the attributes
                        // of the last one win, and a missing attribute leaves a null entry in the
                        // three-slot array.
                        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                            if (type == XmlPullParser.START_TAG) {
                                if ("uri".equals(parser.getName())) {
                                    strs = new String[3];
                                    strs[0] = parser.getAttributeValue(null, "upload");
                                    strs[1] = parser.getAttributeValue(null, "download");
                                    strs[2] = parser.getAttributeValue(null, "next-start-position");
                                }
                            }
                        }
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (response != null && HttpURLConnection.HTTP_NOT_FOUND == response.getResponseCode()) {
                // 上传失败时，当偏移位置大于0,跳到文件的零起点位置
                if (mFormPostion > 0) {
                    // A one-element array holding "0" tells the caller to restart from the
                    // beginning of the file. A 404 at position 0 returns null instead.
                    strs = new String[1];
                    strs[0] = "0";
                }
            }
        }
        return strs;
    }

    /**
     * 将bitmap转化为字节 数组，上传到服务器
     */
    private boolean getUploadResultForImage(final String url,
            final String fileName,
            final String contentType,
            final byte[] bytes,
            final UploadCallback callback) {
        HttpRequest req = new HttpRequest(url, HttpRequest.POST);
        String boundary = getNewBoundary();

        req.addHeader("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
        req.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        req.addHeader("Accept-Encoding", "gzip, deflate");
        req.addHeader("Charset", "utf-8");
        req.addHeader("Connection", "keep-alive");
        req.addHeader("Cache-Control", "no-cache");

        ByteArrayOutputStream bos = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + "file" + "\";").append(" filename=\"").append(fileName)
                    .append("\"\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n\r\n");
            bos = new ByteArrayOutputStream();
            bos.write(sb.toString().getBytes("UTF-8"));
            bos.write(bytes);
            sb.setLength(0);
            sb.append("\r\n--").append(boundary).append("--\r\n");
            bos.write(sb.toString().getBytes("UTF-8"));
            sb.setLength(0);
            bos.flush();
            byte[] data = bos.toByteArray();

            req.setBody(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        req.setConnectTimeout(CONNECT_TIMEOUT);
        req.setReadTimeout(LOADER_READ_TIMEOUT);
        HttpResponse response = callback.getHttpResult(req);
        // The callback sees the raw response, even when it is null, before success is decided.
        callback.onHttpResponse(response);

        if (response != null) {
            LoLog.d(TAG, "getUploadResult.response.getResponseCode=" + response.getResponseCode());
        }

        // Only the status code decides the result. A 200 with no body still counts as success, and
        // the body is read only so it can be logged.
        if (response != null && HttpURLConnection.HTTP_OK == response.getResponseCode()) {
            byte[] body = response.getBytes();
            if (null != body) {// 处理返回的数据
                String bodyStr = new String(body);
                LoLog.d(TAG, "getUploadResult.response=" + bodyStr);
            }
            return true;
        }
        return false;
    }

    /**
     * 读取文件内容，构造上传请求
     */
    private HttpRequest getUploadHttpRequest(final String url,
            final String fileName,
            final String contentType,
            final File file) {
        HttpRequest req = new HttpRequest(url, HttpRequest.POST);
        String boundary = getNewBoundary();

        req.addHeader("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
        req.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        req.addHeader("Accept-Encoding", "gzip, deflate");
        req.addHeader("Charset", "utf-8");
        req.addHeader("Connection", "keep-alive");
        req.addHeader("Cache-Control", "no-cache");

        ByteArrayOutputStream bos = null;
        try {
            // Reads the whole file into memory, so the request body is the file size plus the
            // multipart framing, all held at once.
            byte[] bytes = FileUtil.readFileToBytes(file);
            StringBuffer sb = new StringBuffer();
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + "file" + "\";").append(" filename=\"").append(fileName)
                    .append("\"\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n\r\n");
            bos = new ByteArrayOutputStream();
            bos.write(sb.toString().getBytes("UTF-8"));
            bos.write(bytes);
            sb.setLength(0);
            sb.append("\r\n--").append(boundary).append("--\r\n");
            bos.write(sb.toString().getBytes("UTF-8"));
            sb.setLength(0);
            bos.flush();
            byte[] data = bos.toByteArray();

            req.setBody(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Rethrown unchecked, so a read failure makes upload's call() fail and done() report
            // onFailed, instead of building a request without a body.
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        req.setConnectTimeout(CONNECT_TIMEOUT);
        req.setReadTimeout(LOADER_READ_TIMEOUT);
        // No Range header is added here, so the whole file is sent in one request.
        return req;
    }

    /**
     * 云端，网络文件下载
     * 
     * @param downloadUrl 文件下载的网络地址
     * @param total 文件总大小
     * @param filename 文件名字
     * @param callback 回调接口
     * @param process_size 当前下载的大小
     */
    public void download(final String downloadUrl,
            final long total,
            final String filename,
            final DownloadCallback callback,
            final long process_size) {
        // A null URL or file name fails at once; total and process_size are not checked.
        if (null == downloadUrl || null == filename) {
            callback.onFailed();
            return;
        }

        final FutureTask task = new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // The transfer resumes from the progress the caller passes in.
                long offset = process_size;
                HttpResponse response;
                String contentType, filename;
                // Trace: fend starts at total - 1, so the first 200 response sets offset to total
                // and the next check ends the loop. For example, with total 250000 and
                // process_size 0 there is one request, then onProgressUpdate(250000, 250000). If
                // process_size is at least total - 1, as with total 0 and process_size 0, no
                // request is made and no callback fires.
                for (long fend = total - 1; offset < fend
                        && offset < total
                        && fend < total;) {

                    // 下载内容url已获取，开始下载内容
                    HttpRequest req = new HttpRequest(downloadUrl, HttpRequest.GET);
                    // Requests carry no Range header, so each one asks for the whole resource.
                    req.setConnectTimeout(CONNECT_TIMEOUT);
                    req.setReadTimeout(LOADER_READ_TIMEOUT);
                    // The response comes from the callback. A null response falls to the final
                    // branch and gives onFailed.
                    response = callback.getHttpResult(req);

                    if (response != null && HttpURLConnection.HTTP_OK == response.getResponseCode()) {
                        Map<String, List<String>> headers = response.getHeaderFields();
                        List<String> types = headers.get("Content-Type");
                        contentType = null;
                        // Only the first Content-Type value is kept; a missing or empty value
                        // gives null.
                        if (types == null || types.isEmpty() || TextUtils.isEmpty(types.get(0))) {
                            contentType = null;
                        } else {
                            contentType = types.get(0);
                        }
                        filename = null;

                        List<String> filenames = headers.get("Content-Disposition");
                        if (filenames != null && !filenames.isEmpty() && !TextUtils.isEmpty(filenames.get(0))) {
                            filename = filenames.get(0);
                            if (!TextUtils.isEmpty(filename)) {
                                filename = filename.trim();
                                if (filename != null && filename.contains("filename=\"") && filename.contains("\"")) {
                                    // Takes the text between filename=" and the next quote, where
                                    // 10 is the length of filename=" itself. For example,
                                    // attachment; filename="a.amr" yields a.amr. Without a closing
                                    // quote, indexOf returns -1 and substring throws, which ends
                                    // the task through done() with onFailed.
                                    int startIndex = filename.indexOf("filename=\"") + 10;
                                    int endIndex = filename.indexOf("\"", startIndex);
                                    filename = filename.substring(startIndex, endIndex);
                                }
                            }
                        }
                        // Each new window starts just after the old fend and is capped at total,
                        // with fend inclusive. For example, offset 102400 with total 150000 gives
                        // fend 150000 - 1 = 149999.
                        offset = fend + 1;
                        fend = offset + RANGE_SIZE > total ? total : offset + RANGE_SIZE;
                        fend -= 1;
                        // Progress is reported as the new offset, so it can equal total.
                        callback.onProgressUpdate(offset, total);
                    } else if (response != null && HttpURLConnection.HTTP_NOT_FOUND == response.getResponseCode()) {
                        // A 404 ends the loop with onExpired, while any other status or a null
                        // response ends it with onFailed.
                        callback.onExpired();
                        break;
                    } else {
                        callback.onFailed();
                        break;
                    }
                }
                return null;
            }

        }) {
            @Override
            protected void done() {
                try {
                    this.get();
                } catch (InterruptedException e) {
                    LoLog.e(TAG, "download.FutureTask.done.InterruptedException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (ExecutionException e) {
                    LoLog.e(TAG, "download.FutureTask.done.ExecutionException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (CancellationException e) {
                    LoLog.e(TAG, "download.FutureTask.done.CancellationException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                }
            }

            // Two download tasks for the same URL compare equal through this hash.
            @Override
            public int hashCode() {
                return downloadUrl.hashCode();
            }

            @Override
            public boolean equals(Object o) {
                return o != null && hashCode() == o.hashCode();
            }

        };

        // Submits only when the pool does not report an equal task, where equality is decided by
        // the URL hash.
        if (!mExecutorDownload.contains(task)) {
            mExecutorDownload.execute(task);
        }

    }

    /**
     * 云端，网络文件下载
     * 
     * @param downloadUrl 文件下载的网络地址
     * @param total 文件总大小
     * @param callback 回调接口
     */
    public void downloadForCaiyun(final String downloadUrl, final long total, final DownloadCallback callback) {
        // Unlike download, an empty URL is rejected as well, and the transfer always starts at
        // offset 0.
        if (TextUtils.isEmpty(downloadUrl)) {
            callback.onFailed();
            return;
        }

        final FutureTask task = new FutureTask<Void>(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                long offset = 0;
                HttpResponse response;
                String contentType, filename;
                for (long fend = total - 1; offset < fend
                        && offset < total
                        && fend < total;) {

                    // 下载内容url已获取，开始下载内容
                    HttpRequest req = new HttpRequest(downloadUrl, HttpRequest.GET);
                    req.setConnectTimeout(CONNECT_TIMEOUT);
                    req.setReadTimeout(LOADER_READ_TIMEOUT);
                    LoLog.e("dlog", "httpRequest = " + req.toString());
                    response = callback.getHttpResult(req);
                    if (response != null) {
                        LoLog.e("dlog", "responseCode = " + response.getResponseCode());
                    }
                    // Here a 200 response also needs a non-null body to count as a step.
                    if (response != null && HttpURLConnection.HTTP_OK == response.getResponseCode() &&
                            null != response.getBytes()) {
                        Map<String, List<String>> headers = response.getHeaderFields();
                        List<String> types = headers.get("Content-Type");
                        contentType = null;
                        if (types == null || types.isEmpty() || TextUtils.isEmpty(types.get(0))) {
                            contentType = null;
                        } else {
                            contentType = types.get(0);
                        }
                        filename = null;

                        List<String> filenames = headers.get("Content-Disposition");
                        if (filenames != null && !filenames.isEmpty() && !TextUtils.isEmpty(filenames.get(0))) {
                            filename = filenames.get(0);
                            if (!TextUtils.isEmpty(filename)) {
                                filename = filename.trim();
                                if (filename != null && filename.contains("filename=\"") && filename.contains("\"")) {
                                    int startIndex = filename.indexOf("filename=\"") + 10;
                                    int endIndex = filename.indexOf("\"", startIndex);
                                    filename = filename.substring(startIndex, endIndex);
                                }
                            }
                        }
                        // Same window arithmetic as download, so the first successful request also
                        // moves offset to total and ends the loop.
                        offset = fend + 1;
                        fend = offset + RANGE_SIZE > total ? total : offset + RANGE_SIZE;
                        fend -= 1;
                        callback.onProgressUpdate(offset, total);
                    } else if (response != null && HttpURLConnection.HTTP_NOT_FOUND == response.getResponseCode()) {
                        callback.onExpired();
                        break;
                    } else {
                        callback.onFailed();
                        break;
                    }
                }
                return null;
            }

        }) {
            @Override
            protected void done() {
                try {
                    this.get();
                } catch (InterruptedException e) {
                    LoLog.e(TAG, "download.FutureTask.done.InterruptedException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (ExecutionException e) {
                    LoLog.e(TAG, "download.FutureTask.done.ExecutionException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                } catch (CancellationException e) {
                    LoLog.e(TAG, "download.FutureTask.done.CancellationException : " + e.getCause() + " " + e.getMessage());
                    callback.onFailed();
                }
            }

            @Override
            public int hashCode() {
                return downloadUrl.hashCode();
            }

            @Override
            public boolean equals(Object o) {
                return o != null && hashCode() == o.hashCode();
            }

        };

        // Shares the download pool with download, and tasks from either method compare equal when
        // their URLs match.
        if (!mExecutorDownload.contains(task)) {
            mExecutorDownload.execute(task);
        }

    }

    /**
     * 下载公开平台语音
     */
    public void downloadPublicPlatformAudio(final String downloadUrl,
            final long total,
            final String filename,
            final String ssic,
            final String mClientType,
            final String mClientVersionName,
            final DownloadCallback callback) {
        // Wraps downloadAudio in a Runnable whose equality is the URL hash, for the contains check
        // before execute.
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                downloadAudio(downloadUrl, total, filename, ssic, mClientType, mClientVersionName, callback);
            }

            @Override
            public boolean equals(Object o) {
                // Reads o.hashCode() directly, so the argument must be non-null.
                return hashCode() == o.hashCode();
            }

            @Override
            public int hashCode() {
                return downloadUrl.hashCode();
            }

        };

        if (!mDownloadAudio.contains(r)) {
            mDownloadAudio.execute(r);
        }
    }

    /**
     * 下载语音文件
     */
    public void downloadAudio(final String downloadUrl,
            final long total,
            final String filename,
            final String ssic,
            final String mClientType,
            final String mClientVersionName,
            final DownloadCallback callback) {
        // Runs on the calling thread; downloadPublicPlatformAudio is the path that moves it to the
        // audio pool.
        long offset = 0, fend;
        HttpResponse response;
        fend = total;
        // 根据扩展名获取mime类型
        String mimeType = null;
        // The MIME type comes from the lower-cased extension through Android's MimeTypeMap. It
        // stays null when there is no extension or no mapping for it.
        String extension = FileUtil.getFileExtensionFromUrl(filename);
        if (!TextUtils.isEmpty(extension)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        // Trace: fend starts at total, so the first request asks for bytes=0-total, and a 200 sets
        // offset to total, which ends the loop. For example, with total 80000 there is one request
        // for bytes=0-80000, then onProgressUpdate(80000, 80000). A total of 0 makes no request
        // and fires no callback.
        while (offset < fend && offset < total && fend <= total) {
            // 下载内容url已获取，开始下载内容
            HttpRequest req = new HttpRequest(downloadUrl, HttpRequest.GET);
            // Every request carries the ssic cookie, plus a User-Agent made of the client type and
            // version joined by a space.
            req.addHeader("Cookie", "ssic=" + ssic);
            req.addHeader("User-Agent", mClientType + " " + mClientVersionName);
            req.addHeader("Range", "bytes=" + offset + "-" + fend);
            req.setConnectTimeout(CONNECT_TIMEOUT);
            req.setReadTimeout(LOADER_READ_TIMEOUT);

            response = callback.getHttpResult(req);
            if (response != null && HttpURLConnection.HTTP_OK == response.getResponseCode() &&
                    null != response.getBytes()) {
                // Unlike download, offset moves to fend rather than fend + 1, and the next fend is
                // total or offset + RANGE_SIZE without subtracting one.
                offset = fend;
                fend = offset + RANGE_SIZE > total ? total : offset + RANGE_SIZE;
                callback.onProgressUpdate(offset, total);
            } else if (response != null && 250 == response.getResponseCode()) {
                // For a 250 status the body is parsed as XML, and the status attribute of its
                // results element decides which callback fires. The method then returns without
                // sending more requests. A missing body fails at once.
                byte[] body = response.getBytes();
                if (null == body) {
                    callback.onFailed();
                    break;
                }
                String status = null;
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new ByteArrayInputStream(body, 0, body.length), "UTF-8");
                    for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                        if (type == XmlPullParser.START_TAG) {
                            if ("results".equals(parser.getName())) {
                                status = parser.getAttributeValue(null, "status");
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the parse failed or MatcherUtil.isDigit rejects the status, the result is
                // onFailed.
                if (MatcherUtil.isDigit(status)) {
                    int stateCode = Integer.parseInt(status);
                    if (2001 == stateCode) {// Http Cookie has expired!,
                        callback.onExpired();
                    } else {
                        callback.onFailed();
                    }

                } else {
                    callback.onFailed();
                }
                return;
            } else {
                // Any other status, or a null response, fails and stops the loop.
                callback.onFailed();
                break;
            }
        }

    }

    /**
     * 立即关闭线程池，并取消队列中未执行的任务
     */
    private void shutdownNow(ThreadPoolExecutor executor) {
        // shutdownNow interrupts running workers and returns the tasks that never started. Each
        // one is cancelled so that its done() delivers onFailed. The cast holds for the two pools
        // destroy passes in, since this class only submits FutureTasks to them.
        List<Runnable> futureList = executor.shutdownNow();
        if (futureList != null) {
            for (Runnable future : futureList) {
                ((FutureTask) future).cancel(true);
            }
            futureList.clear();
        }
    }

    /**
     * 关闭，释放线程资源
     */
    public void destroy() {
        // After this, new submissions to these two pools are rejected and so answered with
        // onFailed through the rejection handlers.
        shutdownNow(mExecutorUpload);
        shutdownNow(mExecutorDownload);
    }

    /**
     * Requests sent directly by this class go through getHttpResult. getHttpRequest lets the
     * caller adjust or replace the request built for a file upload before it is handed on.
     */
    public static interface UploadCallback {

        public HttpRequest getHttpRequest(HttpRequest request);

        public HttpResponse getHttpResult(HttpRequest req);

        /**
         * Called only by the image upload path, and it receives the response even when that
         * response is null.
         */
        public void onHttpResponse(HttpResponse response);

        public void onStart(long total);

        public void onSucceed(Object hashKey);

        public void onProgressUpdate(long progress, long total);

        public void onFailed();

    }

    /**
     * The download loops in this class call getHttpResult for every request and onProgressUpdate
     * after each successful step, and they end with onExpired or onFailed.
     */
    public static interface DownloadCallback {

        public HttpResponse getHttpResult(HttpRequest req);

        public void onStart(long total);

        public void onSucceed(String md5Info, String Mime);

        /**
         * 更新下载进度
         * @param progress
         * @param total
         */
        public void onProgressUpdate(long progress, long total);

        public void onFailed();

        public void onExpired();

    }

    /**
     * 存储上传、下载任务
     */
    private HashMap<Integer, SoftReference<HttpUpAndDownloadCenter>> mUpDownloadTaskMap = new HashMap<Integer, SoftReference<HttpUpAndDownloadCenter>>();

    /**
     * 停止上传任务
     * 
     * @param channelId
     * @return
     */
    public synchronized boolean stopTask(int channelId) {
        // The argument is matched against the taskId keys that upload stores. Returns true only
        // when an entry exists and its soft reference still holds the center. A cleared reference
        // leaves the entry in place and returns false.
        if (mUpDownloadTaskMap != null &&
                mUpDownloadTaskMap.get(Integer.valueOf(channelId)) != null &&
                mUpDownloadTaskMap.get(Integer.valueOf(channelId)).get() != null) {
            mUpDownloadTaskMap.get(Integer.valueOf(channelId)).get()
                    .stop();
            // The entry is removed after stop, so a repeated call returns false.
            mUpDownloadTaskMap.remove(channelId);
            return true;
        }
        return false;
    }

    /**
     * Drops the entry without stopping the transfer. The id must be the taskId that upload used to
     * register it.
     */
    public synchronized void removeTask(int channelId) {
        if (mUpDownloadTaskMap != null) {
            mUpDownloadTaskMap.remove(channelId);
        }
    }
}
