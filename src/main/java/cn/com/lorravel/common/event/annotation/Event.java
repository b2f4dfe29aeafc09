package cn.com.lorravel.common.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注入：方法在 value 中任一控件被点击时调用，参数为被点击的 View。
 */
@Retention(value=RetentionPolicy.RUNTIME)  
@Target(value=ElementType.METHOD)  
public @interface Event {
	int[] value();
}
