/*
 * Runs the waiting lobby. A join in the WAITING state adds the player to the shared playerInGame
 * set, refreshes the waiting scoreboards, teleports them to the configured spawn and sets the join
 * message. A join in any other state is kicked. When the count reaches min-player, a
 * once-per-second task counts the static timer down, showing it as XP levels and announcing it. At
 * zero the task starts the border shrink, gives kits, calls UHCGame.start and shows the in-game
 * scoreboards. A quit removes the player from the set and sets the leave message.
 */
package fr.dortatra.uhcm.events;

import fr.dortatra.uhcm.UHCMeetUp;
import fr.dortatra.uhcm.api.Sounds;
import fr.dortatra.uhcm.game.UHCGame;
import fr.dortatra.uhcm.game.UHCState;
import fr.dortatra.uhcm.task.BorderTask;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class UHCJoin implements Listener{

	private FileConfiguration config;
	private UHCMeetUp pl;
	/**
	 * Scheduler id of the countdown; it is static so the Runnable and later joins can cancel the
	 * same task.
	 */
	static int task;
    public UHCJoin(UHCMeetUp uhcmeetup) {
		
		this.pl = uhcmeetup;
		this.config = pl.getConfig();
		
	}
    
    /**
     * Starts at 61 because each tick decrements before anything is shown, so the first tick
     * displays 60.
     */
    public static int timer = 61;
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Player p = e.getPlayer();
		// The inventory is cleared on every join, before the state check, so this also applies to
		// players who are about to be kicked.
		p.getInventory().clear();
		
		if(!UHCState.isState(UHCState.WAITING)) {
			
			p.setGameMode(GameMode.SURVIVAL);
			p.setAllowFlight(true);
			// The config text turns & into §, Minecraft's colour-code prefix.
			p.kickPlayer(config.getString("kick-message").replace("&", "§"));
			
			if(config.getBoolean("Scoreboard.Waiting.enable")) {
				UHCMeetUp.getInstance().gameScoreboard(p);
				for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
					Player pl = Bukkit.getPlayer(uuid);
					UHCMeetUp.getInstance().gameScoreboard(pl);
				}
			}
			
		}else {
			
			// The contains check keeps a UUID from being added twice, and only a newly added
			// player can trigger the countdown check.
			if(!UHCMeetUp.getInstance().playerInGame.contains(p.getUniqueId())) {
				UHCMeetUp.getInstance().playerInGame.add(p.getUniqueId());
				
				if(config.getBoolean("Scoreboard.Waiting.enable")) {
					
					UHCMeetUp.getInstance().waitScoreboard(p);
					
					for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
						Player pl = Bukkit.getPlayer(uuid);
						UHCMeetUp.getInstance().waitScoreboard(pl);
					}
					
				}
				
				//Waiting spawn
				
				double x = config.getDouble("Positions.Spawn.x");
				double y = config.getDouble("Positions.Spawn.y");
				double z = config.getDouble("Positions.Spawn.z");
				String monde = config.getString("Positions.Spawn.world");
				
				// Bukkit.getWorld returns null when the named world is not loaded, and the
				// teleport then gets a Location with no world.
				World world = Bukkit.getWorld(monde);
				
				p.teleport(new Location(world, x,y,z));
				
				// %online% uses the set size after this player was added; %max% is the server's
				// slot limit.
				e.setJoinMessage(config.getString("join-message").replace("&", "§").replace("%player%", e.getPlayer().getName()).replace("%online%", UHCMeetUp.getInstance().playerInGame.size()+"").replace("%max%", Bukkit.getMaxPlayers()+""));
			
			
			
			// The test is for equality, so the countdown starts only at the join that brings the
			// count to exactly min-player, and later joins leave it running.
			if(UHCMeetUp.getInstance().playerInGame.size() == config.getInt("min-player")) {
				
				// A quit and a join can bring the count back to min-player during the countdown: the
				// earlier task is cancelled so that one task alone counts the shared timer down.
				Bukkit.getScheduler().cancelTask(task);
				// Both the first delay and the period are 20 ticks, about one second at the normal
				// tick rate.
				task = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHCMeetUp.getInstance(), new Runnable() {
					
					public void run() {
						
						// A forced start may have begun the game first; this countdown then stops.
						if(!UHCState.isState(UHCState.WAITING)) {
							Bukkit.getScheduler().cancelTask(task);
							return;
						}
						// Trace: the first tick turns 61 into 60, which is announced; at 25 only
						// the scoreboards refresh; at 0 the game starts.
						timer--;
						
						setLevel(timer);
						
						// Chat announcements go out at 60, 50, 40, 30, 20, 15 and then every
						// second from 10 to 1.
						if(timer == 60 || timer == 50 || timer == 40 || timer == 30 || timer == 20 || timer == 15 || timer == 10 || timer == 9 || timer == 8 || timer == 7 || timer == 6 || timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer ==  1) {
							
							for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
								Player pl = Bukkit.getPlayer(uuid);
								pl.sendMessage(config.getString("cooldown-start").replace("&", "§").replace("%time%", timer+""));
							}
							
							if(config.getBoolean("Scoreboard.Waiting.enable")) {
								
								UHCMeetUp.getInstance().waitScoreboard(p);
								
								for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
									Player pl = Bukkit.getPlayer(uuid);
									UHCMeetUp.getInstance().waitScoreboard(pl);
								}
								
							}
							
						}
						
						// Scoreboards refresh at 60, 50, 40 and every second from 30 to 1, so they
						// follow the clock closely near the end.
						if(timer == 60 || timer == 50 || timer == 40 || timer == 30
								||timer == 29 || timer == 28 || timer == 27 || timer == 26
								|| timer == 25 || timer == 24 || timer == 23 || timer == 22
								|| timer == 21 || timer == 20 || timer == 19 || timer == 18
								|| timer == 17 || timer == 16 || timer == 15 || timer == 14
								|| timer == 13 || timer == 12 || timer == 11 || timer == 10
								|| timer == 9 || timer == 8 || timer == 7 || timer == 6 || timer == 5
								|| timer == 4 || timer == 3 || timer == 2 || timer == 1) {
							
							if(config.getBoolean("Scoreboard.Waiting.enable")) {
								
								UHCMeetUp.getInstance().waitScoreboard(p);
								
								for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
									Player pl = Bukkit.getPlayer(uuid);
									UHCMeetUp.getInstance().waitScoreboard(pl);
								}
								
							}
							
						}
						
						
						if (timer == 0) {
							
							// The task is cancelled first, so this start block runs only once.
							Bukkit.getScheduler().cancelTask(task);
							
							//Start
							
							BorderTask.BorderShrink();
							
							for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
								Player pl = Bukkit.getPlayer(uuid);
								pl.sendMessage(config.getString("start-message").replace("&", "§"));
								new Sounds(pl).playSound(Sound.ENDERDRAGON_DEATH);
								UHCMeetUp.getInstance().giveMeetUp(pl);
							}
							// UHCGame.start runs after every player has been sent the message, the
							// sound and the kit.
							UHCGame.start();
							
							if(config.getBoolean("Scoreboard.InGame.enable")) {
								
								UHCMeetUp.getInstance().gameScoreboard(p);
								
								for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
									Player pl = Bukkit.getPlayer(uuid);
									UHCMeetUp.getInstance().gameScoreboard(pl);
								}
								
							}
						}
						
					}
					
				}, 20L, 20L);
				
			}
			}
		}
		
	}
	
	public void setLevel(int timer) {
		
		for(UUID uuid : UHCMeetUp.getInstance().playerInGame) {
			Player pl = Bukkit.getPlayer(uuid);
			pl.setLevel(timer);
		}
		
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		
		Player p = e.getPlayer();
		// The player is removed before the message is built, so %online% counts only those who
		// remain.
		UHCMeetUp.getInstance().playerInGame.remove(p.getUniqueId());
		
		e.setQuitMessage(config.getString("leave-message").replace("&", "§").replace("%player%", e.getPlayer().getName()).replace("%online%", UHCMeetUp.getInstance().playerInGame.size()+"").replace("%max%", Bukkit.getMaxPlayers()+""));
		
		if(UHCMeetUp.getInstance().playerInGame.contains(p.getUniqueId())) {
			
			UHCMeetUp.getInstance().playerInGame.remove(p.getUniqueId());
			
		}
		if(!UHCMeetUp.getInstance().playerInGame.contains(p.getUniqueId())) {
			
			UHCMeetUp.getInstance().playerInGame.remove(p.getUniqueId());
			
		}
		
	}
	
}
