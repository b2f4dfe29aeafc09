/*
 * Stand-in for greenrobot EventBus with the @EventHandler annotation flavour (not served by any
 * registry). Own code written from the app's callers.
 *
 * Marks a one-parameter method, of any name and visibility, as a subscriber for events of its
 * parameter type (and subtypes), delivered in the given thread mode.
 */
package de.greenrobot.event.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import de.greenrobot.event.ThreadMode;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    ThreadMode value();
}
