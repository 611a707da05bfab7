// Stand-in for Forge (net.minecraftforge), written for this mod's build: only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Registering an object subscribes its non-static @SubscribeEvent methods, registering a Class its
 * static ones; registering the same target twice is ignored. post() returns whether the event was
 * cancelled.
 */
public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final Set<Object> registered = new HashSet<>();
            private final List<Listener> listeners = new ArrayList<>();

            record Listener(Class<?> type, Object target, Method method, Consumer<Event> consumer) {
            }

            @Override
            public synchronized void register(Object target) {
                if (!registered.add(target)) return;
                boolean isClass = target instanceof Class<?>;
                Class<?> cls = isClass ? (Class<?>) target : target.getClass();
                for (Method m : cls.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                    if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                        throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
                    }
                    m.setAccessible(true);
                    listeners.add(new Listener(m.getParameterTypes()[0], isClass ? null : target, m, null));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public synchronized <T extends Event> void addListener(Consumer<T> listener) {
                listeners.add(new Listener(null, null, null, (Consumer<Event>) listener));
            }

            @Override
            public boolean post(Event event) {
                List<Listener> current;
                synchronized (this) {
                    current = new ArrayList<>(listeners);
                }
                for (Listener l : current) {
                    if (l.consumer() != null) {
                        acceptIfTyped(l.consumer(), event);
                    } else if (l.type().isInstance(event)) {
                        try {
                            l.method().invoke(l.target(), event);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                return event.isCanceled();
            }

            /**
             * A listener added as a lambda does not name its event type at run time; the lambda's
             * own cast refuses other events, and only that refusal is passed over.
             */
            private void acceptIfTyped(Consumer<Event> consumer, Event event) {
                try {
                    consumer.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement[] trace = e.getStackTrace();
                    String top = trace.length == 0 ? "" : trace[0].getClassName();
                    if (!top.equals(consumer.getClass().getName()) && !top.equals(getClass().getName())) throw e;
                }
            }
        };
    }
}
