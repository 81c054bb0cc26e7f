// Stand-in for Bukkit's BukkitRunnable: a task the plug-in schedules itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	/**
	 * Returns nothing, unlike Bukkit, which returns a BukkitTask.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay)
	{
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, 0);
	}
}
