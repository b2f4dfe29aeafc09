/*
 * Turns each intent action of the form "class:method" into a call. It loads the named class, which
 * must extend BaseLogic, creates it with its no-argument constructor, and injects this service and
 * the application map into BaseLogic's own fields. It then invokes the named public method with
 * the intent.
 */
package cn.com.lo.service;

import android.content.Intent;

import cn.com.lo.application.LoApplicationHelper;
import cn.com.lo.logic.BaseLogic;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.LoLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * define reflect service
 * 
 */
public class ReflectService extends LoService {
	private final String TAG = getClass().getSimpleName();
	
	@Override
	public void onHandleAction(Intent intent) {
		LoLog.d(TAG, "onHandleAction.intent = " + AndroidUtil.toString(intent));
		if (intent == null) {
			return;
		}
		
		// Cleared so that an intent handed on by the logic no longer addresses this service.
		intent.setComponent(null);
		
		//action format: "<logic class name>:<method name>"
		String action = intent.getAction();
		// For "a.b.FooLogic:load", actions[0] is "a.b.FooLogic" and actions[1] is "load"; an
		// action without a colon makes actions[1] throw, which the catch below only prints.
		String[] actions = action.split(":");
		try {
			Class<?> clazz = Class.forName(actions[0], false, ReflectService.class.getClassLoader());
			if (!BaseLogic.class.isAssignableFrom(clazz)) {
				LoLog.d(TAG, "onHandleAction.unsupported action = " + action);
				return;
			}
			Object obj = clazz.newInstance();
			
			// Only fields declared on BaseLogic itself are scanned; a field typed ReflectService
			// or a supertype such as Service gets this service, and one typed Map gets the
			// application map.
			Field[] fields = BaseLogic.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				if (field.getType().isAssignableFrom(ReflectService.class)) {
					field.set(obj, this);
				} else if (field.getType().isAssignableFrom(Map.class)) {
					field.set(obj, LoApplicationHelper.getApplications());
				}
			}
			
			Method method = clazz.getMethod(actions[1], Intent.class);				
			method.invoke(obj, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
}
