/*
 * Sends a multipart/form-data POST with text fields and files over HttpURLConnection and returns
 * the raw response body. Each non-empty parameter becomes a form part. Each file then follows as a
 * part named by its server key and file name, and a closing boundary ends the body. readStream
 * collects a response stream into a byte array. The call blocks for up to the timeouts, so it must
 * run off the main thread.
 */
package cn.com.lorravel.common.net;

import cn.com.lorravel.common.bean.FileUploadBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class UploadUtil {

    /**
     * 连接超时
     */
    private static final int TIME_OUT = 1000 * 120;
    /**
     * 字符编码
     */
    private static final String CHARSET = "utf-8";

    public static byte[] uploadFile(ArrayList<FileUploadBean> files, Map<String, String> params, String RequestURL)
            throws Exception {
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        String PREFIX = "--";
        String LINE_END = "\r\n";
        byte[] buffer = null;
        URL url = new URL(RequestURL);
        conn = (HttpURLConnection) url.openConnection();
        try {
        conn.setReadTimeout(TIME_OUT);
        conn.setConnectTimeout(TIME_OUT);
        conn.setDoInput(true); // 允许输入流
        conn.setDoOutput(true); // 允许输出流
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST"); // 请求方式
        conn.setRequestProperty("Charset", CHARSET); // 设置编码
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
        conn.connect();

        // When files is null nothing is written, and null is returned after the connection is
        // opened and closed.
        if (files != null) {
            dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue();
                    // Null or empty values are skipped: params {a=1, b=""} yield a single part,
                    // for a.
                    if (value == null || value.length() == 0)
                        continue;
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                    sb.append(LINE_END).append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                }
            }
            // getBytes() with no argument encodes with the platform default charset, not CHARSET.
            dos.write(sb.toString().getBytes());

            if (files.size() > 0) {
                sb.append(PREFIX).append(BOUNDARY).append(LINE_END).append("Content-Disposition: form-data;")
                        .append("name=\"file\"").append(LINE_END).append("Content-Type: application/octet-stream; charset="
                        + CHARSET).append(LINE_END).append(LINE_END);
                for (int i = 0; i < files.size(); i++) {
                    sb = new StringBuffer();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    File file = files.get(i).getFile();
                    sb.append(
                            "Content-Disposition: form-data; " + "name=\"" + files.get(i).getServerKey() + "\";filename=\""
                                    + file.getName() + "\"" + LINE_END);
                    sb.append("Content-Type: application/octet-stream; charset=" + CHARSET).append(LINE_END);
                    sb.append(LINE_END); // 参数头设置完以后需要两个换行，然后才是参数内容
                    dos.write(sb.toString().getBytes());
                    // The file is copied through one 1024-byte buffer, which is allocated for the
                    // first file and reused for the rest.
                    DataInputStream is = new DataInputStream(new FileInputStream(file));
                    try {
                    int count = -1;
                    if (buffer == null) {
                        buffer = new byte[1024];
                    }
                    while ((count = is.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                    }
                    } finally {
                        // Closing in finally releases the file even when the network write fails.
                        is.close();
                    }
                    // The CRLF ends this part so the next boundary starts on its own line.
                    dos.write(LINE_END.getBytes());
                }
            }

            // The final boundary has a trailing "--", which marks the end of the multipart body.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
            // Any code of 200 or more passes this check; for error codes getInputStream throws, so
            // the exception is printed and null is returned.
            if (conn.getResponseCode() >= 200) {
                try {
                    return readStream(conn.getInputStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            conn.disconnect();
        }
    }

    /**
     * Reads until the end of the stream and closes both streams; an empty stream gives an empty
     * array.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = -1;
        while ((length = is.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }
        bos.close();
        is.close();
        final byte[] data = bos.toByteArray();
        return data;
    }

}
