/*
 * Runtime annotation on a type that carries an array of layout resource IDs; the value element is
 * required and has no default.
 */
package cn.com.lorravel.common.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fragment的布局文件ID注解
 */
@Retention(value=RetentionPolicy.RUNTIME)  
@Target(value=ElementType.TYPE)  
public @interface LayoutInject {
    int[] value();
}
