package cn.com.lorravel.common.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View属性与View的ID在方法调用时绑定
 */
@Retention(value=RetentionPolicy.RUNTIME)  
@Target(value=ElementType.FIELD)  
public @interface ViewInject {
	/**
	 * @return 该View的ID
	 */
	int value();
	
	/**
	 * @return 该View父布局的ID
	 */
	int parentId() default 0;
}
