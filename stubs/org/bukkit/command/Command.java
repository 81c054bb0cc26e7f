// Stand-in for Bukkit's Command: a command that plugin.yml names.
package org.bukkit.command;

public record Command(String getName)
{
}
