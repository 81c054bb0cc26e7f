// Stand-in for Bukkit's AsyncPlayerChatEvent: a chat message from a player.
package org.bukkit.event.player;

import org.bukkit.command.CommandSender;

/**
 * Carries no cancel flag, format or recipients, unlike Bukkit's.
 */
public record AsyncPlayerChatEvent(CommandSender getPlayer, String getMessage)
{
}
