/*
 * Static registry of applications by key; a repeated key replaces the earlier entry, and
 * getApplications returns the live map rather than a copy.
 */
package cn.com.lo.application;

import java.util.HashMap;
import java.util.Map;

public class LoApplicationHelper {

	private static Map<String, LoApplication> applications = new HashMap<String, LoApplication>();

	public static void registerApplication(String key,
			LoApplication application) {
		applications.put(key, application);
	}

	public static Map<String, LoApplication> getApplications() {
		return applications;
	}

}
