/*
 * Handles the /meetup command, which only players may run. Without the meetup.admin permission, a
 * bare /meetup prints an info block. Admins get a help list, and can also set the waiting room
 * through updateSpawn, force a start through forceStart, or end the game, which broadcasts, kicks
 * everyone and shuts the server down. setLevel writes a number into the XP level of every player
 * whose UUID is in the plugin singleton's shared playerInGame collection.
 */
package fr.dortatra.uhcm.commands;

import fr.dortatra.uhcm.UHCMeetUp;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class MeetUp_cmd implements CommandExecutor, Listener{
	private FileConfiguration config;
	private UHCMeetUp pl;
	static int task;
    /**
     * Keeps the plugin and reads its configuration once, at construction.
     */
    public MeetUp_cmd(UHCMeetUp uhcmeetup) {
		
		this.pl = uhcmeetup;
		this.config = pl.getConfig();
		
	}
    
    /**
     * Leaves pl and config null, so only code that does not touch them may run on an instance
     * built this way.
     */
    public MeetUp_cmd() {
    	
    }
    
    public static int timer = 31;
    
    
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		
		// Only a player can run it; any other sender, such as the console, is told so.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cOnly a player can use /meetup.");
			return true;
		}
		Player p = (Player)sender;
		
		if(cmd.getName().equalsIgnoreCase("meetup")) {
			// A non-admin is answered only for a bare /meetup; any arguments fall through to the
			// final return false.
			if(!p.hasPermission("meetup.admin")) {
				if(args.length == 0) {
					p.sendMessage("§7§m-------------------------------");
					p.sendMessage("§» §eVersion: §f1.0.0");
					p.sendMessage("§» §eCreator: §fExampleDev");
					p.sendMessage("§» §eDownload: §fhttps://www.spigotmc.org/");
					p.sendMessage("§7§m-------------------------------");
					return true;
				}
			}else {
				if(p.hasPermission("meetup.admin")) {
					if(args.length == 0) {
						p.sendMessage("§7§m-------------------------------");
						p.sendMessage("§6Installation commands:");
						p.sendMessage("§» §e/meetup set waiting §f- To set waiting room.");
						p.sendMessage("§7 ");
						p.sendMessage("§6Game commands:");
						p.sendMessage("§» §e/meetup start §f- To start the game.");
						p.sendMessage("§» §e/meetup end §f- To stop the game.");
						p.sendMessage("§7§m-------------------------------");
						return true;
					}
					if(args.length == 1) {
						if(args[0].equalsIgnoreCase("set")) {
							p.sendMessage("§cNeed mor arguments: /meetup set [waiting, world]");
							// Returning false makes Bukkit show the usage text that plugin.yml
							// defines for the command.
							return false;
						}
						if(args[0].equalsIgnoreCase("end")) {
							
							p.sendMessage("§cUHCMeetUp >> Force end...");
							
							Bukkit.broadcastMessage("§cGame ended by an administrator!");
							// Bukkit.shutdown is called inside this loop, so a shutdown happens
							// only when at least one player is online.
							for (Player pl : Bukkit.getOnlinePlayers()) {
								
								pl.kickPlayer("§cGame ended by an administrator!");
								Bukkit.shutdown();
								
							}
							
							return true;
							
						}
						if(args[0].equalsIgnoreCase("start")) {
							
							UHCMeetUp.getInstance().forceStart(p);
							
							return true;
							
						}
					}
					if(args.length == 2) {
						// Only the exact pair "set waiting" is handled; any other second word ends
						// at return false.
						if(args[0].equalsIgnoreCase("set")) {
							if(args[1].equalsIgnoreCase("waiting")) {
								
									p.sendMessage("§aWaiting room successfull set!");
									UHCMeetUp.getInstance().updateSpawn(p);
								
								return true;
								
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Uses the XP level bar as a visible counter. Bukkit.getPlayer returns null for an offline
	 * UUID, so this depends on playerInGame holding only online players.
	 */
	public void setLevel(int timer) {
		
		for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
			Player pl = Bukkit.getPlayer(uuid);
			pl.setLevel(timer);
		}
		
	}
	
	

}
