// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Consumer<Event>> handlers = new ArrayList<Consumer<Event>>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (!m.isAnnotationPresent(EventHandler.class) || m.getParameterTypes().length != 1) continue;
			Class<?> type = m.getParameterTypes()[0];
			handlers.add(event -> {
				if (type.isInstance(event)) try {
					m.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			});
		}
	}

	/** Hands the event to every handler that takes it; true when one cancelled it. */
	public boolean callEvent(Event event) {
		for (Consumer<Event> handler : handlers) handler.accept(event);
		return event.isCancelled();
	}
}
