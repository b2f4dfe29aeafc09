package cn.com.lo.utils;

import java.util.regex.Pattern;

/**
 * Text checks by regular expression.
 */
public class MatcherUtil {
	private static final Pattern DIGITS = Pattern.compile("\\d+");

	private MatcherUtil() {
	}

	/**
	 * True when the text is one or more decimal digits only; null or empty gives false.
	 */
	public static boolean isDigit(String text) {
		return text != null && DIGITS.matcher(text).matches();
	}
}
