package main;

import java.util.HashMap;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plugin entry point and chat listener that runs timed "type the word" reactions and rewards the
 * first matching chat message.
 */
public class MadReactions extends JavaPlugin implements Listener //Main Class, Initiate Plugin
{
	boolean toggle = true; //Whether the plugin is enabled or not
	boolean isReact = false; //Whether there is currently a reaction
	boolean canReact = true; //Whether the reaction has not already been won
	
	HashMap<String,String> currentWord = new HashMap<String,String>(); //The current word for the reaction
	
	public void reactCancelTimer() //Reaction cancelling timer
	{
		// Delay is seconds times 20 ticks, e.g. reaction-time 15 gives 300 ticks.
		new BukkitRunnable()
		{
			public void run() 
			{
				// A win sets canReact to false, so this expiry check only resets the flag for the
				// next round and skips the "expired" broadcast.
				if (canReact==true) //canReact is false when the reaction was already won
				{
					isReact=false;
					getServer().broadcastMessage(prefix+ChatColor.RED+"Reaction expired!");
				}
				else
				{
					canReact=true;
				}
			}
		}.runTaskLater(this,getConfig().getInt("delays.reaction-time")*20L); //Delay of how long reaction lasts before expiring
	}
	
	/**
	 * Same expiry logic as the timer: after a win it only resets canReact.
	 */
	public void reactCancel() //Reaction cancel
	{
		if (canReact==true)
		{
			isReact=false;
			getServer().broadcastMessage(prefix+ChatColor.RED+"Reaction expired!");
		}
		else
		{
			canReact=true;
		}
	}
	
	public void reactStart() //Reaction start
	{
		isReact=true;
		
		Random rand = new Random(); //Choosing and sending a random word
		
		// The "words" list must not be empty, or nextInt throws.
		int n = rand.nextInt(getConfig().getStringList("words").size());
		String word = getConfig().getStringList("words").get(n);
		
		currentWord.put("word",word); //Putting word into a temporary hashmap
		
		getServer().broadcastMessage(prefix+ChatColor.GREEN+"Type '"+word+"'!");
		
		reactCancelTimer(); //Run reaction expire timer
	}
	
	public void reactStartRepeat()
	{
		// Initial delay 0 starts a reaction at once on enable, then repeats every
		// reaction-frequency seconds (times 20 ticks).
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
		    @Override
		    public void run() 
		    {
		    	if (toggle==false) //No reaction while toggled off
		    	{
		    		return;
		    	}
		    	//Reaction start
				isReact=true;
				
				Random rand = new Random(); //Choosing and sending a random word
				
				int n = rand.nextInt(getConfig().getStringList("words").size());
				String word = getConfig().getStringList("words").get(n);
				
				currentWord.put("word",word); //Putting word into a temporary hashmap
				
				getServer().broadcastMessage(prefix+ChatColor.GREEN+"Type '"+word+"'!");
				
				reactCancelTimer(); //Run reaction expire timer
		    }
		}, 0L, getConfig().getInt("delays.reaction-frequency")*20L);
	}
	
	@Override
	public void onEnable() //When plugin starts
	{
		getServer().getPluginManager().registerEvents(this,this);
		saveDefaultConfig();
		getLogger().info("MadReactions Enabled");
		
		reactStartRepeat(); //Set reaction to run when plugin is enabled
	}
	
	@EventHandler
	public void reactListener(AsyncPlayerChatEvent e) //Checking player's message
	{		
		new BukkitRunnable() //Checked on the main thread, one message at a time in chat order
		{
			public void run()
			{
				if (isReact==true)
				{
					// Matches the word anywhere in the message, case-sensitively.
					if (e.getMessage().contains(currentWord.get("word"))) //Checking player's message
					{
						// Cleared before rewarding, so only the first matching message wins.
						isReact=false;
						canReact=false;
						currentWord.clear();
					
						//Since win-commands consists of a list of multiple commands to be executed, a loop is needed to run all those commands
						for (String str: getConfig().getStringList("win-commands")) 
						{
							// Each win command runs as console with %player% replaced by the winner's
							// name.
							getServer().dispatchCommand(getServer().getConsoleSender(),str.replace("%player%", e.getPlayer().getName())); //Console consumes message
							//When reaction word is submitted within the delay, the player earns command execution.
							//%player% returns the player's name, acts as variable. 
						}
						getServer().broadcastMessage(prefix+ChatColor.GREEN+e.getPlayer().getName()+" won the reaction!");
					}
				}
			}
		}.runTaskLater(this,0L);
	}
	
	/**
	 * Runs when the plugin object is constructed, before onEnable; "&" becomes "§" so config
	 * colour codes work. /react reload rebuilds it.
	 */
	String prefix = getConfig().getString("messages.prefix").replaceAll("&", "§"); //Prefix is added from config
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) //Main command
	{
		if (cmd.getName().equalsIgnoreCase("react")) 
		{
			if (sender.hasPermission("react.admin")) 
			{
				if (args.length>0) //Are there any args
				{
					if (args[0].equalsIgnoreCase("reload")) //Main command arg1 reload
					{
						reloadConfig();
						prefix = getConfig().getString("messages.prefix").replaceAll("&", "§");
						sender.sendMessage(prefix+ChatColor.GREEN+"Config reloaded");
					}
					else if (args[0].equalsIgnoreCase("toggle")) //Main command arg1 toggle
					{
						if (toggle==false)
						{
							toggle=true;
							sender.sendMessage(prefix+ChatColor.GREEN+"MadReactions Enabled"); 
						}
						else
						{
							toggle=false;
							sender.sendMessage(prefix+ChatColor.RED+"MadReactions Disabled"); 
						}
					}
					else if (args[0].equalsIgnoreCase("start"))
					{
						reactStart();
						sender.sendMessage(prefix+ChatColor.GREEN+"Reaction started");				
					}
					else if (args[0].equalsIgnoreCase("stop"))
					{
						reactCancel();
						sender.sendMessage(prefix+ChatColor.GREEN+"Reaction stopped");					
					}
					else
					{
						sender.sendMessage(prefix+ChatColor.RED+"Invalid arg1: Use either reload or toggle");
					}
				}
				else
				{
					sender.sendMessage(prefix+ChatColor.RED+"Usage: /react (arg1) <etc...>");
				}
			}
			else
			{
				sender.sendMessage(prefix+ChatColor.RED+"You do not have access to this");
			}
		}
		// Returning true keeps Bukkit from also sending the plugin.yml usage text.
		return true;
	}	
}
