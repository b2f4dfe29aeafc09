/*
 * Stand-in for greenrobot EventBus with the @EventHandler annotation flavour (not served by any
 * registry: no published de.greenrobot:eventbus has de.greenrobot.event.annotation, so the served
 * EventBus would never call the app's @EventHandler methods). Own code written from the app's
 * callers: getDefault, register, unregister, post.
 *
 * Subscriber methods take exactly one (non-primitive) parameter, the event type, and are found
 * on the subscriber's class and its superclasses (android.*, java.* and javax.* classes are not
 * scanned) in two ways:
 *  - any method, of any name and visibility, annotated @EventHandler(ThreadMode);
 *  - a public method named by the onEvent convention: onEvent (PostThread), onEventMainThread,
 *    onEventBackgroundThread, onEventAsync.
 * An event reaches every subscriber method whose parameter type is the event's class or one of
 * its superclasses or interfaces, in the thread its mode names. Events posted while an event is
 * being delivered on the same thread are queued and delivered after it, in order.
 */
package de.greenrobot.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.annotation.EventHandler;

public class EventBus {
    private static final String TAG = "EventBus";

    private static volatile EventBus defaultInstance;

    /** Subscriptions per event type, each list in registration order. */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType =
            new ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /** The subscriptions each registered object holds, for unregister. */
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber =
            new IdentityHashMap<Object, List<Subscription>>();

    private static final Map<Class<?>, List<SubscriberMethod>> METHOD_CACHE =
            new ConcurrentHashMap<Class<?>, List<SubscriberMethod>>();
    private static final Map<Class<?>, List<Class<?>>> EVENT_TYPE_CACHE =
            new ConcurrentHashMap<Class<?>, List<Class<?>>>();

    private final ThreadLocal<PostingState> postingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return new PostingState();
        }
    };

    private final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor(new BusThreadFactory("EventBus-background"));
    private final ExecutorService asyncExecutor =
            Executors.newCachedThreadPool(new BusThreadFactory("EventBus-async"));

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Registers every subscriber method of the object. Registering an object that is already
     * registered changes nothing.
     */
    public void register(Object subscriber) {
        List<SubscriberMethod> methods = findSubscriberMethods(subscriber.getClass());
        if (methods.isEmpty()) {
            Log.w(TAG, subscriber.getClass().getName()
                    + " has no @EventHandler or public onEvent* methods: nothing registered");
            return;
        }
        synchronized (this) {
            if (subscriptionsBySubscriber.containsKey(subscriber)) {
                Log.w(TAG, "Subscriber " + subscriber.getClass().getName() + " is already registered");
                return;
            }
            List<Subscription> subscriptions = new ArrayList<Subscription>(methods.size());
            for (SubscriberMethod method : methods) {
                Subscription subscription = new Subscription(subscriber, method);
                CopyOnWriteArrayList<Subscription> list = subscriptionsByEventType.get(method.eventType);
                if (list == null) {
                    list = new CopyOnWriteArrayList<Subscription>();
                    subscriptionsByEventType.put(method.eventType, list);
                }
                list.add(subscription);
                subscriptions.add(subscription);
            }
            subscriptionsBySubscriber.put(subscriber, subscriptions);
        }
    }

    /**
     * Removes the object's subscriptions. Deliveries already queued to another thread for it are
     * dropped.
     */
    public synchronized void unregister(Object subscriber) {
        List<Subscription> subscriptions = subscriptionsBySubscriber.remove(subscriber);
        if (subscriptions == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass().getName());
            return;
        }
        for (Subscription subscription : subscriptions) {
            subscription.active = false;
            CopyOnWriteArrayList<Subscription> list = subscriptionsByEventType.get(subscription.method.eventType);
            if (list != null) {
                list.remove(subscription);
            }
        }
    }

    /** Delivers the event to every subscriber method that takes its type or a supertype. */
    public void post(Object event) {
        PostingState state = postingState.get();
        state.queue.add(event);
        if (state.posting) {
            // Delivered by the outer post on this thread, after the event it is delivering.
            return;
        }
        state.posting = true;
        state.mainThread = Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
        try {
            while (!state.queue.isEmpty()) {
                postSingleEvent(state.queue.remove(0), state.mainThread);
            }
        } finally {
            state.posting = false;
            state.mainThread = false;
        }
    }

    private void postSingleEvent(Object event, boolean mainThread) {
        boolean found = false;
        for (Class<?> type : eventTypesOf(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(type);
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                found = true;
                deliver(subscription, event, mainThread);
            }
        }
        if (!found) {
            Log.d(TAG, "No subscribers registered for event " + event.getClass().getName());
        }
    }

    private void deliver(final Subscription subscription, final Object event, boolean mainThread) {
        Runnable later = new Runnable() {
            @Override
            public void run() {
                if (subscription.active) {
                    invoke(subscription, event);
                }
            }
        };
        switch (subscription.method.threadMode) {
            case PostThread:
                invoke(subscription, event);
                break;
            case MainThread:
                if (mainThread) {
                    invoke(subscription, event);
                } else {
                    new Handler(Looper.getMainLooper()).post(later);
                }
                break;
            case BackgroundThread:
                if (mainThread) {
                    backgroundExecutor.execute(later);
                } else {
                    invoke(subscription, event);
                }
                break;
            case Async:
                asyncExecutor.execute(later);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.method.threadMode);
        }
    }

    private void invoke(Subscription subscription, Object event) {
        try {
            subscription.method.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass().getName() + " to "
                    + subscription.subscriber.getClass().getName() + "." + subscription.method.method.getName(),
                    e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /** The event's class, its superclasses and all their interfaces, most specific first. */
    private static List<Class<?>> eventTypesOf(Class<?> eventClass) {
        List<Class<?>> types = EVENT_TYPE_CACHE.get(eventClass);
        if (types == null) {
            Set<Class<?>> all = new LinkedHashSet<Class<?>>();
            for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
                all.add(c);
                addInterfaces(all, c.getInterfaces());
            }
            types = new ArrayList<Class<?>>(all);
            EVENT_TYPE_CACHE.put(eventClass, types);
        }
        return types;
    }

    private static void addInterfaces(Set<Class<?>> all, Class<?>[] interfaces) {
        for (Class<?> i : interfaces) {
            if (all.add(i)) {
                addInterfaces(all, i.getInterfaces());
            }
        }
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> cached = METHOD_CACHE.get(subscriberClass);
        if (cached != null) {
            return cached;
        }
        List<SubscriberMethod> found = new ArrayList<SubscriberMethod>();
        // Keys of methods already taken, so a method overridden in a subclass is registered once
        // (reflection calls the override anyway). Private methods don't override: their key
        // names the declaring class.
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = subscriberClass; c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            Method[] methods;
            try {
                methods = c.getDeclaredMethods();
            } catch (Throwable t) {
                // A signature names a class that can't be loaded: this class's methods are skipped.
                Log.w(TAG, "Could not read the methods of " + c.getName(), t);
                continue;
            }
            for (Method method : methods) {
                int modifiers = method.getModifiers();
                if (method.isBridge() || method.isSynthetic() || Modifier.isStatic(modifiers)) {
                    continue;
                }
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1 || parameters[0].isPrimitive()) {
                    continue;
                }
                ThreadMode mode;
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler != null) {
                    mode = handler.value();
                } else if (Modifier.isPublic(modifiers) && method.getName().startsWith("onEvent")) {
                    mode = threadModeOfName(method.getName());
                    if (mode == null) {
                        continue;
                    }
                } else {
                    continue;
                }
                String key = method.getName() + "(" + parameters[0].getName() + ")";
                if (Modifier.isPrivate(modifiers)) {
                    key = c.getName() + "#" + key;
                }
                if (!seen.add(key)) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new SubscriberMethod(method, mode, parameters[0]));
            }
        }
        METHOD_CACHE.put(subscriberClass, found);
        return found;
    }

    private static ThreadMode threadModeOfName(String name) {
        String suffix = name.substring("onEvent".length());
        if (suffix.length() == 0) {
            return ThreadMode.PostThread;
        } else if (suffix.equals("MainThread")) {
            return ThreadMode.MainThread;
        } else if (suffix.equals("BackgroundThread")) {
            return ThreadMode.BackgroundThread;
        } else if (suffix.equals("Async")) {
            return ThreadMode.Async;
        }
        return null;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static final class SubscriberMethod {
        final Method method;
        final ThreadMode threadMode;
        final Class<?> eventType;

        SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
            this.method = method;
            this.threadMode = threadMode;
            this.eventType = eventType;
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final SubscriberMethod method;
        volatile boolean active = true;

        Subscription(Object subscriber, SubscriberMethod method) {
            this.subscriber = subscriber;
            this.method = method;
        }
    }

    private static final class PostingState {
        final List<Object> queue = new LinkedList<Object>();
        boolean posting;
        boolean mainThread;
    }

    private static final class BusThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        BusThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
