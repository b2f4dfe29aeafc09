package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stub.server.LocalServer;

/**
 * What the server answers to a function call, asked over HTTP as the app asks it: the tests of
 * screens whose lists come from other groups' functions compare the screen with this answer
 * rather than with fixed seed rows.
 */
public final class ServerAnswers {

    private ServerAnswers() {
    }

    /** The "data" of the answer to function with the form (key, value, ...); fails unless code is 0. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> of(LocalServer server, String function, String... form) throws Exception {
        StringBuilder body = new StringBuilder("OS=0");
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append('&').append(URLEncoder.encode(form[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/mobile/" + function + "?")
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        Map<String, Object> reply = new Gson().fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8), Map.class);
        assertEquals(function + ": " + reply.get("text"), 0, ((Number) reply.get("code")).intValue());
        return (Map<String, Object>) reply.get("data");
    }

    /** The list under key of the answer. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> answer, String key) {
        return (List<Map<String, Object>>) answer.get(key);
    }
}
