package cn.com.lo.utils;

import android.util.Log;

/**
 * Logger of the lo layer over android.util.Log. Debug lines are written only while debug output is
 * on: it starts on when the "LoLog" tag is loggable at DEBUG level (e.g. after
 * "adb shell setprop log.tag.LoLog DEBUG"). Warnings and errors are always written. Long
 * messages are split into pieces, because logcat cuts a single line at about 4000 characters.
 */
public class LoLog {
	private static final String ROOT_TAG = "LoLog";
	private static final int MAX_PIECE = 3000;

	private static volatile Boolean sDebug;

	private LoLog() {
	}

	/**
	 * Whether debug lines are written, so callers can skip building costly debug text.
	 */
	public static boolean getDebug() {
		Boolean debug = sDebug;
		if (debug == null) {
			debug = Log.isLoggable(ROOT_TAG, Log.DEBUG);
			sDebug = debug;
		}
		return debug;
	}

	public static void d(String tag, String msg) {
		if (getDebug()) {
			write(Log.DEBUG, tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		write(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	/**
	 * Ends debug output for the rest of the process (called when the owning service goes away);
	 * warnings and errors are still written.
	 */
	public static void destroy() {
		sDebug = Boolean.FALSE;
	}

	private static void write(int priority, String tag, String msg) {
		String text = (msg == null) ? "null" : msg;
		int length = text.length();
		if (length <= MAX_PIECE) {
			Log.println(priority, tag, text);
			return;
		}
		for (int start = 0; start < length; start += MAX_PIECE) {
			Log.println(priority, tag, text.substring(start, Math.min(length, start + MAX_PIECE)));
		}
	}
}
