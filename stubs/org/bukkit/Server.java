// Stand-in for the Bukkit server and its plugin manager: loads the plug-in, runs 20 ticks a second and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public static Server loading;
	public File dataFolder;
	private final CommandSender console = new CommandSender("CONSOLE", true);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Listener> listeners = new ArrayList<>();
	private Map<?, ?> commands;
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.load(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true)
		{
			while (in.ready())
			{
				server.line(in.readLine());
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
	}

	public void load(File folder) throws ReflectiveOperationException
	{
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		dataFolder = new File(folder, "plugins/" + description.get("name"));
		loading = this;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public void line(String line) throws ReflectiveOperationException
	{
		String[] chat = line.split(": ", 2);
		if (chat.length == 1)
		{
			dispatchCommand(console, line);
		}
		else if (chat[1].startsWith("/"))
		{
			dispatchCommand(new CommandSender(chat[0], false), chat[1].substring(1));
		}
		else
		{
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(new CommandSender(chat[0], false), chat[1]);
			for (Listener listener : listeners)
			{
				for (Method method : listener.getClass().getMethods())
				{
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == AsyncPlayerChatEvent.class)
					{
						method.invoke(listener, event);
					}
				}
			}
			System.out.println("<" + chat[0] + "> " + chat[1]);
		}
	}

	/**
	 * An unknown command is only echoed, and nothing is returned, unlike Bukkit, whose
	 * dispatchCommand returns whether a command ran.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.split(" ");
		if (commands.containsKey(words[0]))
		{
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		else
		{
			System.out.println(sender.getName() + " issued server command: /" + commandLine);
		}
	}

	/**
	 * Prints with colour codes removed and returns nothing, unlike Bukkit, which returns the
	 * recipient count.
	 */
	public void broadcastMessage(String message)
	{
		System.out.println(ChatColor.stripColor(message));
	}

	/**
	 * Returns the server itself, unlike Bukkit, whose PluginManager is a separate object.
	 */
	public Server getPluginManager()
	{
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}
}
