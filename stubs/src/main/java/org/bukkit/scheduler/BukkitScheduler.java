// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
// Runs the due tasks once per tick, on the server's one thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		Runnable runnable;
		long next, period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + Math.max(1, delay);
		task.period = Math.max(1, period);
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		tick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = e.getValue();
			if (task.next > tick || tasks.get(e.getKey()) != task) continue;
			task.next += task.period;
			try {
				task.runnable.run();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
	}
}
