/*
 * Base for logic classes, giving subclasses a ReflectService field and a map of applications by
 * key.
 */
package cn.com.lo.logic;

import cn.com.lo.application.LoApplication;
import cn.com.lo.service.ReflectService;

import java.util.Map;

public abstract class BaseLogic {

	protected ReflectService mService;
	protected Map<String, LoApplication> applications;

}
