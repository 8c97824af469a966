package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the Bukkit API: registers @EventHandler methods and calls them by priority.
public class PluginManager
{
    private record Handler(EventHandler tag, Listener listener, Method method, JavaPlugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are found, whereas Bukkit also takes the class's own non-public
        // ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler tag = method.getAnnotation(EventHandler.class);
            if (tag != null) {
                // Kept whatever its parameters, whereas Bukkit skips one without a single event
                // parameter.
                handlers.add(new Handler(tag, listener, method, plugin));
            }
        }
        handlers.sort(Comparator.comparing(h -> h.tag().priority()));
    }

    /** Calls every handler of the event's type, cancelled or not; one that throws is logged. */
    public void callEvent(Object event) {
        for (Handler h : handlers) {
            if (h.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method().invoke(h.listener(), event);
                } catch (ReflectiveOperationException e) {
                    h.plugin().getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
                            + h.method().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                }
            }
        }
    }
}
