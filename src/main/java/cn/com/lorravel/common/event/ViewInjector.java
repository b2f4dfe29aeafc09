/*
 * inject finds the nearest @ContentView, inflates any @LayoutInject layouts, then bind walks the
 * class chain from the concrete class upward. bind assigns each @ViewInject field the view found
 * for its id and attaches one click listener per id of each @Event method. A lookup first asks a
 * Finder over the activity or root view, then tries the extra layouts in order. Views that are not
 * found are skipped without error, so such fields keep their old value and such ids get no
 * listener.
 */
package cn.com.lorravel.common.event;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;

/**
 * 处理 @ContentView、@LayoutInject、@ViewInject 与 @Event 注解：设置布局、绑定控件字段、注册点击事件。
 * 注解在类及其父类上查找。
 */
public class ViewInjector {

    private ViewInjector() {
    }

    /**
     * Activity：@ContentView 经 setContentView(int) 设置（子类可覆写该方法），@LayoutInject 的布局另行
     * 填充；字段和点击事件先在 Activity 中查找控件，找不到再到 @LayoutInject 的布局中查找。
     */
    public static void inject(final Activity activity) {
        // Because the search starts at the concrete class, a subclass's @ContentView takes
        // precedence over one on its parent.
        ContentView contentView = findAnnotation(activity.getClass(), ContentView.class);
        if (contentView != null) {
            // This must run before binding, because the Finder uses activity.findViewById, which
            // finds nothing until a content view is set.
            activity.setContentView(contentView.value());
        }
        // With a null parent, the root layout_* attributes of these layouts are not turned into
        // LayoutParams.
        List<View> extraRoots = inflateExtra(activity.getClass(), activity.getLayoutInflater(), null);
        Finder finder = new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        };
        bind(activity, finder, extraRoots);
    }

    /**
     * Fragment：按 @ContentView 填充布局（不加入 container），绑定后返回根视图；没有 @ContentView 时返回 null。
     */
    public static View inject(Fragment fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView contentView = findAnnotation(fragment.getClass(), ContentView.class);
        // Without @ContentView, nothing is bound either, including @Event methods.
        if (contentView == null) {
            return null;
        }
        // Here the container only supplies the layout parameters for the root view.
        View root = inflater.inflate(contentView.value(), container, false);
        List<View> extraRoots = inflateExtra(fragment.getClass(), inflater, container);
        // Lookups search this root and the extra layouts only, never the hosting activity.
        bind(fragment, finderOf(root), extraRoots);
        return root;
    }

    /**
     * Fragment：对已创建的视图绑定字段与点击事件。
     */
    public static void inject(Fragment fragment, View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // This overload ignores @ContentView and binds against the given view. Each call inflates
        // the extra layouts again.
        bind(fragment, finderOf(view), inflateExtra(fragment.getClass(), inflater, null));
    }

    private interface Finder {
        View find(int id);
    }

    private static Finder finderOf(final View root) {
        return new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        };
    }

    /**
     * Returns the first match while climbing from type toward Object, and null if no class on the
     * way has the annotation.
     */
    private static <A extends java.lang.annotation.Annotation> A findAnnotation(Class<?> type, Class<A> annotation) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            A a = c.getAnnotation(annotation);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private static List<View> inflateExtra(Class<?> type, LayoutInflater inflater, ViewGroup parent) {
        List<View> roots = new ArrayList<View>();
        LayoutInject layoutInject = findAnnotation(type, LayoutInject.class);
        if (layoutInject != null) {
            // Each call inflates new views, so calling inject twice replaces the earlier extra
            // views held by the fields.
            for (int layout : layoutInject.value()) {
                roots.add(inflater.inflate(layout, parent, false));
            }
        }
        return roots;
    }

    /**
     * When parentId is set, the parent is looked up normally and id is searched only inside it.
     * For example, with value A and parentId P, if P is found but does not contain A, the result
     * is null and the extra layouts are not tried for A.
     */
    private static View findView(Finder finder, List<View> extraRoots, int id, int parentId) {
        if (parentId != 0) {
            View parent = findView(finder, extraRoots, parentId, 0);
            return parent == null ? null : parent.findViewById(id);
        }
        View view = finder.find(id);
        if (view == null) {
            // When the same id exists in several extra layouts, the first layout listed in
            // @LayoutInject wins.
            for (View root : extraRoots) {
                view = root.findViewById(id);
                if (view != null) {
                    break;
                }
            }
        }
        return view;
    }

    private static void bind(final Object target, Finder finder, List<View> extraRoots) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            // The walk stops at the first framework class, so fields and methods declared there
            // are never scanned.
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = findView(finder, extraRoots, viewInject.value(), viewInject.parentId());
                // A missing view leaves the field unchanged, which can be null in a new object.
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                // This allows private handlers. Each id gets its own listener that calls the same
                // method.
                method.setAccessible(true);
                for (int id : event.value()) {
                    // @Event ids ignore parentId and use the plain lookup.
                    View view = findView(finder, extraRoots, id, 0);
                    if (view == null) {
                        continue;
                    }
                    // A later setOnClickListener replaces an earlier one. If a subclass and its
                    // superclass both bind the same id, the superclass method, bound later in the
                    // walk, is the one that runs.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(target, method, v);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Object target, Method method, View v) {
        try {
            // Handlers take either no argument or the clicked view. Any other signature makes
            // invoke throw IllegalArgumentException, which propagates from the click.
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The handler's own unchecked exception or error is rethrown unwrapped, while a
            // checked one is wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
