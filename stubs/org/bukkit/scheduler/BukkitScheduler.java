// Stand-in for Bukkit's scheduler: delays and periods in ticks, run as the server calls tick(); period 0 runs once.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private record Task(Runnable runnable, long due, long period)
	{
	}

	private final List<Task> tasks = new ArrayList<>();
	private long ticks;

	/**
	 * Returns no task id, unlike Bukkit, which returns an int id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period)
	{
		tasks.add(new Task(runnable, ticks + delay, period));
	}

	public void tick()
	{
		for (Task task : List.copyOf(tasks))
		{
			if (task.due <= ticks)
			{
				tasks.remove(task);
				if (task.period > 0)
				{
					scheduleSyncRepeatingTask(null, task.runnable, task.period, task.period);
				}
				task.runnable.run();
			}
		}
		ticks++;
	}
}
