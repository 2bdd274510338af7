// Stand-in for the server that hosts the plug-in, written from the plug-in's callers in this project.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** The server's plugin manager: the registered event handlers, and the calling of them. */
public class Plugins implements PluginManager {
    private record Handler(Listener listener, Method method, Class<?> type, EventHandler annotation) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final PrintStream out;

    Plugins(PrintStream out) {
        this.out = out;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, while the server also
        // takes public handlers inherited from superclasses; the plugin argument is ignored, while
        // the server refuses registration for a plug-in that is not enabled.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, method.getParameterTypes()[0], annotation));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.annotation().priority()));
    }

    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.type().isInstance(event) && !(handler.annotation().ignoreCancelled()
                    && event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    out.println("[SEVERE] Could not pass event " + event.getEventName() + " to "
                            + handler.listener().getClass().getName() + "." + handler.method().getName());
                    (e.getCause() != null ? e.getCause() : e).printStackTrace(out);
                }
            }
        }
    }

    /** The listeners that have handlers registered. */
    public Set<Listener> getListeners() {
        Set<Listener> listeners = new LinkedHashSet<>();
        handlers.forEach(h -> listeners.add(h.listener()));
        return listeners;
    }
}
