// Stand-in for Bukkit's CommandSender and Player: the console holds every permission, a player none.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

public record CommandSender(String getName, boolean console)
{
	/**
	 * A player never holds a permission here, unlike Bukkit.
	 */
	public boolean hasPermission(String permission)
	{
		return console;
	}

	public void sendMessage(String message)
	{
		System.out.println((console ? "" : "[to " + getName + "] ") + ChatColor.stripColor(message));
	}
}
