package cn.com.lo.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * File helpers of the lo layer.
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	private FileUtil() {
	}

	/**
	 * Byte count as readable text: 512 gives "512 B", 2048 gives "2.00 KB", 3 MiB gives "3.00 MB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		double value = size / 1024.0;
		if (value < 1024) {
			return String.format(Locale.US, "%.2f KB", value);
		}
		value /= 1024.0;
		if (value < 1024) {
			return String.format(Locale.US, "%.2f MB", value);
		}
		return String.format(Locale.US, "%.2f GB", value / 1024.0);
	}

	/**
	 * Extension (without the dot) of the last path segment of a URL or file name; query and
	 * fragment are ignored. "http://h/a/b.MP3?x=1" gives "MP3", a name without a dot gives "".
	 */
	public static String getFileExtensionFromUrl(String url) {
		if (url == null) {
			return "";
		}
		String path = url;
		int cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		path = path.substring(path.lastIndexOf('/') + 1);
		int dot = path.lastIndexOf('.');
		return (dot >= 0) ? path.substring(dot + 1) : "";
	}

	/**
	 * Creates the missing folders above the file.
	 */
	public static void createParentDir(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			LoLog.w(TAG, "createParentDir failed: " + parent);
		}
	}

	public static byte[] readFileToBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Replaces the file's content with the text in UTF-8. A failure is logged, not thrown.
	 */
	public static void writeStringToFile(File file, String text) {
		createParentDir(file);
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
			writer.write(text == null ? "" : text);
		} catch (IOException e) {
			LoLog.e(TAG, "writeStringToFile " + file, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					LoLog.e(TAG, "close " + file, e);
				}
			}
		}
	}
}
