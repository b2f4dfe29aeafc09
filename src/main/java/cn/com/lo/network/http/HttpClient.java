/*
 * Sends HTTP and HTTPS requests over HttpURLConnection and turns each reply into an HttpResponse
 * holding the status code, the header fields, and either the whole body as bytes or the live input
 * stream. The three send variants share one pipeline: build a URL, open a connection, apply
 * timeouts, method, default and per-request headers, log the request, write any POST body, read
 * the status and body, log the reply, then release resources unless the stream was handed to the
 * caller. They differ in how the URL is parsed and the connection opened, and sendCookie also
 * loads and stores a cookie through PreferenceUtil. The setters change instance defaults that
 * every later call reads.
 */
package cn.com.lo.network.http;

import android.text.TextUtils;

import cn.com.lo.utils.FileUtil;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpClient
{
    private static final String SCHENE_NAME_HTTPS = "https";
    /**
     * The default connection timeout period:10 s.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * The default read time-out time period : 60 s
     */
    public static final int DEFAULT_READ_TIMEOUT = 60000;
    /**
     * The default BUFFER_SIZE: 8192
     */
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * Fixed HTTP proxy used only by openConnection, and only for plain http URLs when the caller
     * asks for a proxy.
     */
    private static final Proxy PROXY_CMWAP = new Proxy(Proxy.Type.HTTP,
            new InetSocketAddress("10.0.0.172", 80));
    private final String fTag = "HttpClient";
    /**
     * Delegates each check to the platform's default hostname verifier, so installing it on a
     * connection keeps the default host check.
     */
    private final HostnameVerifier mHostnameVerifier = new HostnameVerifier()
    {
        public boolean verify(String hostname, SSLSession session)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * Platform line separator, used to break the multi-line request and response log entries.
     */
    private final String fCR = System.getProperties().getProperty("line.separator");
    /**
     * Null or empty means no Accept-Language header is added; otherwise it goes on every request
     * unless the request's own headers replace it.
     */
    private String mAcceptLanguage;
    /**
     * Besides becoming the Accept-Charset header, this names the charset used to decode a POST
     * body for the request log; an unknown name makes the String constructor throw
     * UnsupportedEncodingException, which escapes send as an IOException.
     */
    private String mAcceptCharset;
    /**
     * Used whenever a request reports a connect timeout of 0; the value is in milliseconds.
     */
    private int mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;
    /**
     * Used whenever a request reports a read timeout of 0; the value is in milliseconds.
     */
    private int mReadTimeout = DEFAULT_READ_TIMEOUT;
    /**
     * Size of the chunk buffer used to drain a response body; it must be positive, because the
     * read loop ends only when read returns -1.
     */
    private int mBufferSize = DEFAULT_BUFFER_SIZE;
    
    /**
     * The keep-alive property is process-wide, so building any instance switches off keep-alive
     * for every HttpURLConnection in the process, not just this client's.
     */
    public HttpClient()
    {
        // Disable keep-alive connections
        System.setProperty("http.keepAlive", "false");
    }
    
    /**
     * Takes effect on the next send; a request that sets its own Accept-Language header overrides
     * it, because request headers are applied last.
     */
    public void setDefaultAcceptLanguage(String acceptLanguage)
    {
        mAcceptLanguage = acceptLanguage;
    }
    
    /**
     * Takes effect on the next send; it also picks the charset used to log POST bodies.
     */
    public void setDefaultAcceptCharset(String acceptCharset)
    {
        mAcceptCharset = acceptCharset;
    }
    
    /**
     * Milliseconds; it applies only to requests whose own connect timeout is 0.
     */
    public void setDefaultConnectTimeout(int connectTimeout)
    {
        mConnectTimeout = connectTimeout;
    }
    
    /**
     * Milliseconds; it applies only to requests whose own read timeout is 0.
     */
    public void setDefaultReadTimeout(int readTimeout)
    {
        mReadTimeout = readTimeout;
    }
    
    /**
     * Read on each send to size a fresh buffer, so changing it never affects a transfer already in
     * progress.
     */
    public void setDefaultBufferSize(int bufferSize)
    {
        mBufferSize = bufferSize;
    }
    
    /**
     * Variant that parses the URL with getURLOfSpecificSymbol and opens the connection through
     * openConnection, which can route plain http through the fixed proxy. Unlike the other two
     * variants it returns null when the URL has no "://", and it copies the reply's Content-Length
     * into the response.
     */
    public HttpResponse send(HttpRequest request, boolean isUseProxy) throws IOException
    {
        HttpURLConnection httpUrlConnection = null;
        boolean streamHandedOver = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try
        {
            // A URL without "://" yields null here; a non-numeric port makes Integer.parseInt
            // throw NumberFormatException straight out of send.
            URL url = getURLOfSpecificSymbol(request.getUrl());
            if (null == url)
            {
                // Returning from inside try still runs the finally block, but nothing has been
                // opened yet, so it has nothing to release.
                return null;
            }
            
            // HTTPS connections are opened after the default SSL socket factory is replaced, and
            // http connections go through the proxy only when isUseProxy is true.
            httpUrlConnection = openConnection(url, isUseProxy);
            
            // A request value of 0 means "use the client default": for example, a request connect
            // timeout of 0 with the default settings becomes 10000 ms, while 3000 stays 3000.
            httpUrlConnection.setConnectTimeout(request.getConnectTimeout() == 0 ? mConnectTimeout
                    : request.getConnectTimeout());
            httpUrlConnection.setReadTimeout(request.getReadTimeout() == 0 ? mReadTimeout
                    : request.getReadTimeout());
            
            // The POST test below reads the method back from the connection, so only a method
            // accepted here as exactly POST gets a body; any other method sends no body even if
            // the request holds one.
            httpUrlConnection.setRequestMethod(request.getRequestMethod());
            httpUrlConnection.setDoInput(true);
            byte[] body = null;
            if (HttpRequest.POST.equals(httpUrlConnection.getRequestMethod()))
            {
                httpUrlConnection.setDoOutput(true);
                body = request.getBody();
                // A POST with a null body sends nothing. An empty array skips Content-Length but
                // is still non-null, so the output stream is opened and zero bytes are written.
                if (null != body && body.length > 0)
                {
                    httpUrlConnection.setRequestProperty("Content-Length",
                            String.valueOf(body.length));
                }
            }
            
            // Client-wide headers are set before the request's own headers, so a request header
            // with the same name replaces them, and it can also replace the Content-Length set
            // above.
            if (!TextUtils.isEmpty(mAcceptCharset))
            {
                httpUrlConnection.setRequestProperty("Accept-Charset", mAcceptCharset);
            }
            if (!TextUtils.isEmpty(mAcceptLanguage))
            {
                httpUrlConnection.setRequestProperty("Accept-Language", mAcceptLanguage);
            }
            
            // apply the request's own headers
            Map<String, String> properties = request.getHeaders();
            // setRequestProperty replaces any existing value, so each request header ends up with
            // exactly the value from the map.
            if (null != properties && !properties.isEmpty())
            {
                Entry<String, String> entry = null;
                for (Iterator<Entry<String, String>> keys = properties.entrySet().iterator(); keys
                        .hasNext();)
                {
                    entry = keys.next();
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Builds one debug log entry: URL, method, both effective timeouts, then one indented
            // line per request property, and finally the POST body decoded as text.
            StringBuffer info = new StringBuffer();
            info.append("send.url = ");
            info.append(httpUrlConnection.getURL().toString());
            info.append(", requestMethod = ");
            info.append(httpUrlConnection.getRequestMethod());
            info.append(", connectTimeout = ");
            info.append(httpUrlConnection.getConnectTimeout());
            info.append(", readTimeout = ");
            info.append(httpUrlConnection.getReadTimeout());
            Map<String, List<String>> requestProperties = httpUrlConnection.getRequestProperties();
            // The separator is added only when there are properties, so a request with no headers
            // logs on a single line.
            if (!requestProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = requestProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                // Entries with a null key are logged as values alone, without a "name: " prefix.
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            // The body is decoded only for logging; the raw bytes below are what go on the wire.
            if (null != body)
            {
                info.append(fCR);
                info.append("bytes.length = "
                        + FileUtil.formatSize(body.length)
                        + ", bytes = "
                        + (TextUtils.isEmpty(mAcceptCharset) ? new String(body) : new String(body,
                                mAcceptCharset)));
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            // The body is written before getResponseCode, because asking for the status sends the
            // request and the output stream can no longer be used after that.
            if (null != body)
            {
                outputStream = httpUrlConnection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
            
            HttpResponse response = new HttpResponse();
            // This call blocks until the status line arrives or a timeout fires; a timeout
            // surfaces as an IOException and the finally block releases the connection.
            int responseCode = httpUrlConnection.getResponseCode();
            response.setResponseCode(responseCode);
            
            // Only codes below 400 (HTTP_BAD_REQUEST) are read. For 4xx and 5xx replies the
            // response carries just the code and headers, with null bytes and no stream.
            if (HttpURLConnection.HTTP_BAD_REQUEST > responseCode)
            {
                // May be -1 when the server sends no usable Content-Length, for example with
                // chunked encoding.
                response.setContentLength(httpUrlConnection.getContentLength());
                inputStream = httpUrlConnection.getInputStream();
                // When a stream is wanted it is passed through unread, and the caller must close
                // it. The connection is then left open too, because the finally block skips all
                // cleanup.
                if (request.isNeedStream())
                {
                    response.setInputStream(inputStream);
                }
                else
                {
                    // Drains the whole body into memory, chunk by chunk. For example, a 20000-byte
                    // body with the default 8192 buffer takes reads of up to 8192, 8192 and 3616
                    // bytes before -1 ends the loop.
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[mBufferSize];
                    int length = 0;
                    while ((length = inputStream.read(buffer, 0, mBufferSize)) != -1)
                    {
                        baos.write(buffer, 0, length);
                    }
                    baos.flush();
                    result = baos.toByteArray();
                    response.setBytes(result);
                }
            }
            
            // Header fields are fetched after the body has been handled, and this map is also
            // stored in the response below.
            Map<String, List<String>> responseProperties = httpUrlConnection.getHeaderFields();
            info = new StringBuffer();
            info.append("send.responseCode = ");
            info.append(responseCode);
            info.append(", url = ");
            info.append(httpUrlConnection.getURL().toString());
            if (!responseProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = responseProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            // result is set only when a body under 400 was read into memory, so streamed and error
            // replies log headers but no body.
            if (null != result)
            {
                info.append(fCR);
                info.append("result.length = " + FileUtil.formatSize(result.length) + ", result = " + new String(result));
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            // Stores the connection's own header map; when the stream is handed over, that map
            // stays tied to a connection this method no longer closes.
            response.setHeaderFields(responseProperties);
            
            // True only when a stream was requested and a body under 400 was actually opened. A
            // stream request that got 400 or higher still falls through to normal cleanup.
            streamHandedOver = request.isNeedStream() && null != inputStream;
            return response;
        } finally
        {
            // When a stream is handed to the caller, nothing is closed or disconnected here.
            // Otherwise everything opened above is released, even when an
            // exception is thrown.
            if (!streamHandedOver)
            {
                if (null != outputStream)
                {
                    outputStream.close();
                }
                if (null != baos)
                {
                    baos.close();
                }
                if (null != inputStream)
                {
                    inputStream.close();
                }
                if (null != httpUrlConnection)
                {
                    httpUrlConnection.disconnect();
                }
            }
        }
    }
    
    /**
     * Variant that builds the URL with parseURL and never uses the proxy. In its debug log it
     * masks the body unless every Content-Type value is text, and it leaves the response's content
     * length unset.
     */
    public HttpResponse send(HttpRequest request) throws IOException
    {
        HttpURLConnection httpUrlConnection = null;
        boolean streamHandedOver = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try
        {
            // Unlike getURLOfSpecificSymbol, parseURL falls back to new URL(...) and throws
            // MalformedURLException for unparseable input instead of returning null.
            URL url = parseURL(request.getUrl());
            // HTTPS connections need the default SSL socket factory set before openConnection,
            // because the factory is captured when the connection is created.
            if (SCHENE_NAME_HTTPS.equals(url.getProtocol().toLowerCase()))
            {
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(mHostnameVerifier);
                httpUrlConnection = https;
            } else
            {
                httpUrlConnection = (HttpURLConnection) url.openConnection();
            }
            
            httpUrlConnection.setConnectTimeout(request.getConnectTimeout() == 0 ? mConnectTimeout
                    : request.getConnectTimeout());
            httpUrlConnection.setReadTimeout(request.getReadTimeout() == 0 ? mReadTimeout
                    : request.getReadTimeout());
            
            httpUrlConnection.setRequestMethod(request.getRequestMethod());
            httpUrlConnection.setDoInput(true);
            byte[] body = null;
            if (HttpRequest.POST.equals(httpUrlConnection.getRequestMethod()))
            {
                httpUrlConnection.setDoOutput(true);
                body = request.getBody();
                if (null != body && body.length > 0)
                {
                    httpUrlConnection.setRequestProperty("Content-Length",
                            String.valueOf(body.length));
                }
            }
            
            if (!TextUtils.isEmpty(mAcceptCharset))
            {
                httpUrlConnection.setRequestProperty("Accept-Charset", mAcceptCharset);
            }
            if (!TextUtils.isEmpty(mAcceptLanguage))
            {
                httpUrlConnection.setRequestProperty("Accept-Language", mAcceptLanguage);
            }
            
            // apply the request's own headers
            Map<String, String> properties = request.getHeaders();
            if (null != properties && !properties.isEmpty())
            {
                Entry<String, String> entry = null;
                for (Iterator<Entry<String, String>> keys = properties.entrySet().iterator(); keys
                        .hasNext();)
                {
                    entry = keys.next();
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            StringBuffer info = new StringBuffer();
            info.append("send.url = ");
            info.append(httpUrlConnection.getURL().toString());
            info.append(", requestMethod = ");
            info.append(httpUrlConnection.getRequestMethod());
            info.append(", connectTimeout = ");
            info.append(httpUrlConnection.getConnectTimeout());
            info.append(", readTimeout = ");
            info.append(httpUrlConnection.getReadTimeout());
            Map<String, List<String>> requestProperties = httpUrlConnection.getRequestProperties();
            if (!requestProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = requestProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            if (null != body)
            {
                info.append(fCR);
                info.append("bytes.length = "
                        + FileUtil.formatSize(body.length)
                        + ", bytes = "
                        + (TextUtils.isEmpty(mAcceptCharset) ? new String(body) : new String(body,
                                mAcceptCharset)));
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            if (null != body)
            {
                outputStream = httpUrlConnection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
            
            HttpResponse response = new HttpResponse();
            int responseCode = httpUrlConnection.getResponseCode();
            response.setResponseCode(responseCode);
            
            // Same rule as the proxy variant: bodies are read only for status codes below 400.
            if (HttpURLConnection.HTTP_BAD_REQUEST > responseCode)
            {
                inputStream = httpUrlConnection.getInputStream();
                if (request.isNeedStream())
                {
                    response.setInputStream(inputStream);
                }
                else
                {
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[mBufferSize];
                    int length = 0;
                    while ((length = inputStream.read(buffer, 0, mBufferSize)) != -1)
                    {
                        baos.write(buffer, 0, length);
                    }
                    baos.flush();
                    result = baos.toByteArray();
                    response.setBytes(result);
                }
            }
            
            Map<String, List<String>> responseProperties = httpUrlConnection.getHeaderFields();
            info = new StringBuffer();
            info.append("send.responseCode = ");
            info.append(responseCode);
            info.append(", url = ");
            info.append(httpUrlConnection.getURL().toString());
            if (!responseProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = responseProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            if (null != result)
            {
                info.append(fCR);
                // The full text is built even when it is later masked; the masking changes only
                // what is logged, never the bytes stored in the response.
                String showResult = new String(result);
                // hide the body unless every content type is non-empty text
                if (null != responseProperties
                        && responseProperties.containsKey("Content-Type"))
                {
                    List<String> contentTypes = responseProperties.get("Content-Type");
                    boolean flag = false;
                    for (String string : contentTypes)
                    {
                        // For example, "text/html; charset=utf-8" passes and leaves the body
                        // visible, while "application/json" or a null value sets flag and the log
                        // shows the placeholder; with no Content-Type key at all the body is
                        // logged in full.
                        boolean isST = string != null && string.startsWith("text/") ? true
                                : false;
                        int length = string != null ? string.length()
                                : 0;
                                if (!isST || string == null || 0 == length)
                                {
                                    flag = true;
                                    break;
                                }
                    }
                    if (flag)
                    {
                        showResult = "[..................]";
                    }
                }
                info.append("result.length = " + FileUtil.formatSize(result.length) + ", result = " + showResult);
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            response.setHeaderFields(responseProperties);
            
            streamHandedOver = request.isNeedStream() && null != inputStream;
            return response;
        } finally
        {
            // Same ownership rule as the proxy variant: when a stream is handed over, nothing is
            // closed here.
            if (!streamHandedOver)
            {
                if (null != outputStream)
                {
                    outputStream.close();
                }
                if (null != baos)
                {
                    baos.close();
                }
                if (null != inputStream)
                {
                    inputStream.close();
                }
                if (null != httpUrlConnection)
                {
                    httpUrlConnection.disconnect();
                }
            }
        }
    }
    /**
     * Used both as the preference key for the stored cookie and as the request header name it is
     * sent under.
     */
    private static final String COOKIE = "cookie";
    /**
     * Same flow as send(HttpRequest), plus cookie handling. A stored cookie is added to the
     * request's headers before they are applied. After a successful in-memory read, any Set-Cookie
     * values from a URL containing a fixed substring are saved for later requests.
     */
    public HttpResponse sendCookie(HttpRequest request) throws IOException
    {
        HttpURLConnection httpUrlConnection = null;
        boolean streamHandedOver = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try
        {
            URL url = parseURL(request.getUrl());
            // A missing preference gives null, and then no cookie header is added.
            String cookie = PreferenceUtil.getString(COOKIE, null);
            if (cookie != null)
            {
                // Added to the request object itself, so the later header loop copies it onto the
                // connection along with the caller's own headers.
                request.addHeader(COOKIE, cookie);
            }

            if (SCHENE_NAME_HTTPS.equals(url.getProtocol().toLowerCase()))
            {
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(mHostnameVerifier);
                httpUrlConnection = https;
            } else
            {
                httpUrlConnection = (HttpURLConnection) url.openConnection();
            }
            
            httpUrlConnection.setConnectTimeout(request.getConnectTimeout() == 0 ? mConnectTimeout
                    : request.getConnectTimeout());
            httpUrlConnection.setReadTimeout(request.getReadTimeout() == 0 ? mReadTimeout
                    : request.getReadTimeout());
            
            httpUrlConnection.setRequestMethod(request.getRequestMethod());
            httpUrlConnection.setDoInput(true);
            byte[] body = null;
            if (HttpRequest.POST.equals(httpUrlConnection.getRequestMethod()))
            {
                httpUrlConnection.setDoOutput(true);
                body = request.getBody();
                if (null != body && body.length > 0)
                {
                    httpUrlConnection.setRequestProperty("Content-Length",
                            String.valueOf(body.length));
                }
            }
            
            if (!TextUtils.isEmpty(mAcceptCharset))
            {
                httpUrlConnection.setRequestProperty("Accept-Charset", mAcceptCharset);
            }
            if (!TextUtils.isEmpty(mAcceptLanguage))
            {
                httpUrlConnection.setRequestProperty("Accept-Language", mAcceptLanguage);
            }
            
            // apply the request's own headers
            Map<String, String> properties = request.getHeaders();
            if (null != properties && !properties.isEmpty())
            {
                Entry<String, String> entry = null;
                for (Iterator<Entry<String, String>> keys = properties.entrySet().iterator(); keys
                        .hasNext();)
                {
                    entry = keys.next();
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            StringBuffer info = new StringBuffer();
            info.append("send.url = ");
            info.append(httpUrlConnection.getURL().toString());
            info.append(", requestMethod = ");
            info.append(httpUrlConnection.getRequestMethod());
            info.append(", connectTimeout = ");
            info.append(httpUrlConnection.getConnectTimeout());
            info.append(", readTimeout = ");
            info.append(httpUrlConnection.getReadTimeout());
            Map<String, List<String>> requestProperties = httpUrlConnection.getRequestProperties();
            if (!requestProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = requestProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            if (null != body)
            {
                info.append(fCR);
                info.append("bytes.length = "
                        + FileUtil.formatSize(body.length)
                        + ", bytes = "
                        + (TextUtils.isEmpty(mAcceptCharset) ? new String(body) : new String(body,
                                mAcceptCharset)));
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            if (null != body)
            {
                outputStream = httpUrlConnection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
            
            HttpResponse response = new HttpResponse();
            int responseCode = httpUrlConnection.getResponseCode();
            response.setResponseCode(responseCode);
            
            if (HttpURLConnection.HTTP_BAD_REQUEST > responseCode)
            {
                inputStream = httpUrlConnection.getInputStream();
                if (request.isNeedStream())
                {
                    response.setInputStream(inputStream);
                }
                else
                {
                    baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[mBufferSize];
                    int length = 0;
                    while ((length = inputStream.read(buffer, 0, mBufferSize)) != -1)
                    {
                        baos.write(buffer, 0, length);
                    }
                    baos.flush();
                    result = baos.toByteArray();
                    response.setBytes(result);
                }
            }
            
            Map<String, List<String>> responseProperties = httpUrlConnection.getHeaderFields();
            info = new StringBuffer();
            info.append("send.responseCode = ");
            info.append(responseCode);
            info.append(", url = ");
            info.append(httpUrlConnection.getURL().toString());
            if (!responseProperties.isEmpty())
            {
                info.append(fCR);
            }
            for (Iterator<Entry<String, List<String>>> keys = responseProperties.entrySet()
                    .iterator(); keys.hasNext();)
            {
                info.append("    ");
                Entry<String, List<String>> entry = keys.next();
                if (null != entry.getKey())
                {
                    info.append(entry.getKey());
                    info.append(": ");
                }
                for (String property : entry.getValue())
                {
                    info.append(property);
                }
                info.append(fCR);
            }
            if (null != result)
            {
                info.append(fCR);
                String showResult = new String(result);
                // hide the body unless every content type is non-empty text
                if (null != responseProperties
                        && responseProperties.containsKey("Content-Type"))
                {
                    List<String> contentTypes = responseProperties.get("Content-Type");
                    boolean flag = false;
                    for (String string : contentTypes)
                    {
                        boolean isST = string != null && string.startsWith("text/") ? true
                                : false;
                        int length = string != null ? string.length()
                                : 0;
                                if (!isST || string == null || 0 == length)
                                {
                                    flag = true;
                                    break;
                                }
                    }
                    if (flag)
                    {
                        showResult = "[..................]";
                    }
                }
                
                // Runs only inside the result-not-null block, so cookies are saved only for
                // replies below 400 whose body was read into memory, never for streamed replies.
                // The match is against the final connection URL.
                if (null != responseProperties
                        && responseProperties.containsKey("set-cookie")
                        && httpUrlConnection.getURL().toString().indexOf("lifeplus") != -1)
                {
                    // The map lookup uses exactly the key "set-cookie".
                    List<String> resCookies = responseProperties.get("set-cookie");
                    try {
                        for (String cookieValue : resCookies) {
                            if (cookieValue != null) {
                                // Keeps only the part before the first ";", so "sid=abc; Path=/;
                                // HttpOnly" is stored as "sid=abc". Each non-null value overwrites
                                // the previous one, so with several Set-Cookie values only the
                                // last is kept.
                                cookie = cookieValue.split(";")[0];
                                PreferenceUtil.putString(COOKIE, cookie);
                            }
                        }
                    } catch (Exception e) {
                        // Errors while saving are printed and swallowed, so a storage failure
                        // never fails the request.
                        e.printStackTrace();
                    }
                }
                
                info.append("result.length = " + FileUtil.formatSize(result.length)
                        + ", result = " + showResult);
            }
            LoLog.d(fTag, info.toString());
            info.setLength(0);
            response.setHeaderFields(responseProperties);
            
            // Same hand-over rule as the other variants: a returned stream keeps its connection
            // open for the caller to close.
            streamHandedOver = request.isNeedStream() && null != inputStream;
            return response;
        } finally
        {
            if (!streamHandedOver)
            {
                if (null != outputStream)
                {
                    outputStream.close();
                }
                if (null != baos)
                {
                    baos.close();
                }
                if (null != inputStream)
                {
                    inputStream.close();
                }
                if (null != httpUrlConnection)
                {
                    httpUrlConnection.disconnect();
                }
            }
        }
    }
    
    public static URL parseURL(String url) throws MalformedURLException
    {
        URL u = null;
        // A null url skips parsing and reaches new URL(null), which throws MalformedURLException.
        if (url != null)
        {
            url = url.trim();
            
            // parse the protocol
            int protocolSeparatorIndex = url.indexOf("://");
            int port = -1;
            String protocol = null;
            String host = null;
            String file = null;
            
            int fileSeparatorIndex = -1;
            int hostSeparatorIndex = -1;
            
            // Requires at least one character before "://", so a string that starts with "://"
            // goes to the fallback constructor.
            if (protocolSeparatorIndex > 0)
            {
                protocol = url.substring(0, protocolSeparatorIndex);
                // The host starts just after the three characters of "://". With no later "/", the
                // file is the empty string.
                hostSeparatorIndex = protocolSeparatorIndex + 3;
                fileSeparatorIndex = url.indexOf("/", hostSeparatorIndex);
                if (fileSeparatorIndex < 0)
                {
                    fileSeparatorIndex = url.length();
                }
                
                if (fileSeparatorIndex > 0)
                {
                    host = url.substring(hostSeparatorIndex, fileSeparatorIndex);
                    // The port is taken after the last colon. If that text is not a number the
                    // exception is ignored, so the port stays -1 and the host keeps its colon.
                    if (host.contains(":"))
                    {
                        try
                        {
                            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
                            host = host.substring(0, host.lastIndexOf(':'));
                        } catch (NumberFormatException e)
                        {
                        }
                    }
                    file = url.substring(fileSeparatorIndex);
                    u = new URL(protocol, host, port, file);
                }
            }
        }
        // Reached for a null URL or one without a usable "://", so the standard parser decides
        // whether the string is valid.
        if (u == null)
        {
            u = new URL(url);
        }
        return u;
    }
    
    /**
     * Installs an SSL socket factory backed by the platform's default trust managers.
     */
    private void trustAllHosts()
    {
            // setDefaultSSLSocketFactory is static and process-wide, so each call replaces the
            // factory for every HttpsURLConnection created afterwards, including those opened by
            // other code.
            try
            {
                final SSLContext sc = SSLContext.getInstance("TLS");
                // Null key managers and trust managers make the context use the platform defaults;
                // a fresh SecureRandom seeds it.
                sc.init(null, null, new java.security.SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e)
            {
                // A failure is logged and swallowed, so the request goes ahead with whatever
                // default factory was already installed.
                LoLog.e(fTag, "trustAllHosts.Exception : ", e);
            }
    }
    
    private URL getURLOfSpecificSymbol(String sourceUrl)
    {
        URL url = null;
        // A null sourceUrl throws NullPointerException here.
        sourceUrl = sourceUrl.trim();
        int index = sourceUrl.indexOf("://");
        if (index == -1)
        {
            return null;
        }
        
        // get the protocolString
        String protocolString = sourceUrl.substring(0, index);
        // Only the text after "://" is searched from here on, so later indexes are relative to it.
        sourceUrl = sourceUrl.substring(index + 3);
        index = sourceUrl.indexOf("/");
        if (index < 0)
        {
            index = sourceUrl.length();
        }
        
        // get the hostString and portString
        String domain = sourceUrl.substring(0, index);
        
        // get the fileString
        String fileString = sourceUrl.substring(index);
        
        // get the portString
        int port = -1;
        // The first colon is used, unlike parseURL which uses the last one.
        index = domain.indexOf(":");
        String hostString = domain;
        if (index != -1)
        {
            hostString = domain.substring(0, index);
            // A non-numeric or empty port throws NumberFormatException; it is not caught here or
            // in send.
            port = Integer.parseInt(domain.substring(index + 1));
        }
        
        try
        {
            // The protocol string is not checked before this; an unknown protocol makes the
            // constructor throw MalformedURLException, which is logged and turns into a null
            // return.
            url = new URL(protocolString, hostString, port, fileString);
        } catch (MalformedURLException malformedURLException)
        {
            LoLog.e(fTag, malformedURLException.toString());
        }
        return url;
    }
    
    /**
     * Picks how to open the connection: plain http with isUseProxy goes through the fixed proxy,
     * https replaces the default SSL factory and sets the hostname verifier, and anything else
     * opens directly. For https the proxy flag has no effect.
     */
    private HttpURLConnection openConnection(URL url, boolean isUseProxy) throws IOException
    {
        HttpURLConnection httpUrlConnection = null;
        // The Accept header set here can still be replaced later by a request header of the same
        // name.
        if ("http".equals(url.getProtocol().toLowerCase()) && isUseProxy)
        {
            httpUrlConnection = (HttpURLConnection) url.openConnection(PROXY_CMWAP);
            httpUrlConnection.setRequestProperty("Accept", "*/*");
        }else if(SCHENE_NAME_HTTPS.equals(url.getProtocol().toLowerCase())){
            trustAllHosts();
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            https.setHostnameVerifier(mHostnameVerifier);
            httpUrlConnection =  https;
        }else{
            // The cast assumes an http-type URL; a protocol whose connection is not an
            // HttpURLConnection throws ClassCastException.
            httpUrlConnection = (HttpURLConnection) url.openConnection();
        }
        return httpUrlConnection;
    }
}
