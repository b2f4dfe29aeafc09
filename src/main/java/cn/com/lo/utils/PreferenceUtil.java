package cn.com.lo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one SharedPreferences file, chosen once by init(Context, name) when the
 * application starts. The application keeps an instance only to call init on.
 */
public class PreferenceUtil {
	private static SharedPreferences sPreferences;

	public PreferenceUtil() {
	}

	public static void init(Context context, String name) {
		sPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static SharedPreferences preferences() {
		if (sPreferences == null) {
			throw new IllegalStateException("PreferenceUtil.init(Context, String) has not been called");
		}
		return sPreferences;
	}

	public static void putString(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void putBool(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	public static boolean getBool(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}
}
