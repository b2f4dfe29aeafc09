package stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call as the app sends it: the function name, the text fields of the form (form-urlencoded
 * for /mobile, multipart for /upload) and the file parts. The getters take one or more names
 * because the app sends the same thing under several spellings (FansNo / fansNo, BeginIndex /
 * beginIndex); the first one present wins. A missing or malformed field throws Reject.
 */
public final class Request {

    /** One file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final String function;
    private final Map<String, String> fields;
    private final List<Part> files;

    public Request(String function, Map<String, String> fields, List<Part> files) {
        this.function = function;
        this.fields = fields;
        this.files = files;
    }

    public String function() {
        return function;
    }

    /** All text fields as sent. */
    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    public List<Part> files() {
        return Collections.unmodifiableList(files);
    }

    /** The file part of that name; Reject when there is none. */
    public Part file(String name) throws Reject {
        for (Part p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new Reject("没有收到文件：" + name);
    }

    /** True when one of the names carries a non-empty value. */
    public boolean has(String... names) {
        return opt(names) != null;
    }

    /** First non-empty value of the names, or null. */
    public String opt(String... names) {
        for (String n : names) {
            String v = fields.get(n);
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return null;
    }

    /** Required text. */
    public String str(String... names) throws Reject {
        String v = opt(names);
        if (v == null) {
            throw new Reject("缺少参数：" + names[0]);
        }
        return v;
    }

    /** Required whole number. */
    public int integer(String... names) throws Reject {
        return toInt(str(names), names);
    }

    /** Whole number, def when absent; a value that is not a number is refused. */
    public int optInt(int def, String... names) throws Reject {
        String v = opt(names);
        return v == null ? def : toInt(v, names);
    }

    /** Required numeric id (FansNo, RecordId, ...). */
    public long id(String... names) throws Reject {
        return toLong(str(names), names);
    }

    /** Numeric id, def when absent. */
    public long optId(long def, String... names) throws Reject {
        String v = opt(names);
        return v == null ? def : toLong(v, names);
    }

    /** Decimal number, def when absent. */
    public double optDouble(double def, String... names) throws Reject {
        String v = opt(names);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw malformed(names);
        }
    }

    /** Row offset of a list call (BeginIndex or beginIndex), 0 when absent. */
    public int beginIndex() throws Reject {
        int v = optInt(0, "BeginIndex", "beginIndex");
        if (v < 0) {
            throw malformed("BeginIndex");
        }
        return v;
    }

    /** Rows wanted by a list call (Number or number), def when absent. */
    public int number(int def) throws Reject {
        int v = optInt(def, "Number", "number");
        if (v < 0) {
            throw malformed("Number");
        }
        return v;
    }

    /** The rows of all that this call asks for: from beginIndex(), at most number(20) of them. */
    public <T> List<T> page(List<T> all) throws Reject {
        int from = Math.min(beginIndex(), all.size());
        int to = Math.min(all.size(), from + number(20));
        return new ArrayList<T>(all.subList(from, to));
    }

    private static int toInt(String v, String... names) throws Reject {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw malformed(names);
        }
    }

    private static long toLong(String v, String... names) throws Reject {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw malformed(names);
        }
    }

    private static Reject malformed(String... names) {
        return new Reject("参数格式不正确：" + names[0]);
    }

    // ------------------------------------------------------------------ parsing

    /**
     * Builds the request from the body: multipart/form-data when the content type says so (the
     * boundary may follow ";" with or without a space), otherwise form-urlencoded UTF-8. Fields
     * of the query string are added too (the app's URLs end in an empty "?").
     */
    static Request parse(String function, String contentType, byte[] body, String rawQuery)
            throws Reject {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        List<Part> files = new ArrayList<Part>();
        if (rawQuery != null && rawQuery.length() > 0) {
            fields.putAll(parseForm(rawQuery));
        }
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (!m.find()) {
                throw new Reject("请求格式不正确：缺少分隔符");
            }
            parseMultipart(body, m.group(1), fields, files);
        } else if (body.length > 0) {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return new Request(function, fields, files);
    }

    static Map<String, String> parseForm(String text) throws Reject {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Reject("请求格式不正确：无法解析表单");
            }
        }
        return out;
    }

    /**
     * Parts look like "--B\r\nContent-Disposition: form-data; name=\"k\"[;filename=\"f\"]\r\n
     * [Content-Type: ...\r\n]\r\n<bytes>\r\n", the body ends with "--B--". A part with a
     * filename is a file, the others are UTF-8 text.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       List<Part> files) throws Reject {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            throw new Reject("请求格式不正确：找不到分隔符");
        }
        while (true) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                throw new Reject("请求格式不正确：内容不完整");
            }
            int he = indexOf(body, headEnd, start);
            if (he < 0 || he > next) {
                throw new Reject("请求格式不正确：缺少分段头");
            }
            String head = new String(body, start, he - start, StandardCharsets.UTF_8);
            int contentStart = he + headEnd.length;
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                contentEnd -= 2;
            }
            if (contentEnd < contentStart) {
                contentEnd = contentStart;
            }
            String disposition = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            if (disposition == null) {
                throw new Reject("请求格式不正确：缺少Content-Disposition");
            }
            Matcher fn = FILE_NAME.matcher(disposition);
            Matcher nm = NAME.matcher(disposition);
            if (!nm.find()) {
                throw new Reject("请求格式不正确：分段没有名称");
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            if (fn.find()) {
                files.add(new Part(nm.group(1), fn.group(1), content));
            } else {
                fields.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
