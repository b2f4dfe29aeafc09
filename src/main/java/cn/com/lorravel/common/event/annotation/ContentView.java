package cn.com.lorravel.common.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity的布局文件注解
 */
@Retention(value=RetentionPolicy.RUNTIME)  
@Target(value=ElementType.TYPE)  
public @interface ContentView {
	/**
	 * @return 布局文件ID
	 */
	int value();
}
