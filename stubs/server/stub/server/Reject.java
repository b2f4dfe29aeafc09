package stub.server;

/**
 * A call the server refuses: goes out as HTTP 200 with {"code": code, "text": text, "data": null}.
 * The text reaches the user unchanged (the app shows result.text), so it is readable Chinese.
 */
public class Reject extends Exception {
    /** Code of an ordinary refusal. */
    public static final int FAILED = 1;

    public final int code;

    public Reject(String text) {
        this(FAILED, text);
    }

    public Reject(int code, String text) {
        super(text);
        if (code == 0) {
            throw new IllegalArgumentException("code 0 is success");
        }
        this.code = code;
    }
}
