/*
 * One serialized subject carries every posted Event, and each registered method gets its own
 * filtered subscription. All of one subscriber's subscriptions share a CompositeDisposable stored
 * under that object, so destroy ends them together. Delivery is always moved to the Android main
 * thread, so post returns without waiting for handlers.
 */
package com.lanmero.rx.rxbus;

import com.lanmero.rx.rxbus.annotation.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event bus keyed by code. init registers an object's @Subscribe methods; post reaches each
 * registered method whose code matches and whose parameter type accepts the payload, on the thread
 * that the method names; destroy unregisters the object.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serializing lets post be called from several threads at once.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    /**
     * Keyed by the subscriber's equals and hashCode, so two objects equal to each other share one
     * registration.
     */
    private final Map<Object, CompositeDisposable> subscribers = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * Registers every public @Subscribe method of the object (inherited ones included). An object
     * already registered is left as it is, so a second init does not deliver twice.
     */
    public void init(Object subscriber) {
        if (subscriber == null || subscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // getMethods returns only public methods, inherited ones included; other methods are never
        // registered.
        for (final Method method : subscriber.getClass().getMethods()) {
            final Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            // Primitive parameters are boxed so that isInstance can match; for example, an int
            // parameter accepts a posted Integer.
            final Class<?> type = boxed(method.getParameterTypes()[0]);
            final Object target = subscriber;
            disposables.add(bus.filter(new Predicate<Event>() {
                @Override
                public boolean test(Event event) {
                    // A null payload passes the type check of every method with the matching code.
                    return event.code == subscribe.code()
                            && (event.data == null || type.isInstance(event.data));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Event>() {
                @Override
                public void accept(Event event) throws Exception {
                    try {
                        method.invoke(target, event.data);
                    } catch (InvocationTargetException e) {
                        // Catching the handler's exception keeps this subscription alive for later
                        // events.
                        e.getCause().printStackTrace();
                    }
                }
            }));
        }
        subscribers.put(subscriber, disposables);
    }

    public void post(long code, Object event) {
        // There is no replay: an event with no matching registration at that moment is dropped.
        bus.onNext(new Event(code, event));
    }

    public void destroy(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Only char is left, since a parameter cannot be void.
        return Character.class;
    }

    /**
     * Pairs the code with the payload, which may be null.
     */
    private static final class Event {
        final long code;
        final Object data;

        Event(long code, Object data) {
            this.code = code;
            this.data = data;
        }
    }
}
