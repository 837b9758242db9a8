/*
 * Handles player deaths during a round. A death counts when its killer is a player (or an arrow
 * whose shooter is a player), it happens outside WAITING and someone involved is in playerInGame.
 * It then plays a sound to the listed players, drops the victim from playerInGame, refreshes
 * sidebars, broadcasts the death and alive count, kicks the victim and credits the kill in the
 * shared kills map. When that leaves one player, the state becomes END and the winner is told. A
 * one-second countdown then kicks everyone and shuts the server down.
 */
package fr.dortatra.uhcm.game;

import fr.dortatra.uhcm.UHCMeetUp;
import fr.dortatra.uhcm.api.Sounds;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class UHCPvP implements Listener {

    /**
     * Kill totals keyed by Player object; in this class only addKill writes to it.
     */
    public static HashMap<Player, Integer> kills = new HashMap<Player, Integer>();
    private FileConfiguration config;
    private UHCMeetUp pl;

    public UHCPvP(UHCMeetUp uhcmeetup) {
        this.pl = uhcmeetup;
        this.config = this.pl.getConfig();
    }

    static int task;
    /**
     * Seconds counted by the end-of-game task whose scheduler id is held in task, so the server
     * stops about 11 seconds after the kill that leaves one player.
     */
    public static int timer = 11;

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        final Player victim = e.getEntity();
        // This is null when the death had no player killer. The instanceof test below is false for
        // null, so killer is only dereferenced once it is a Player.
        Player killer = e.getEntity().getKiller();
        if (e.getEntity() instanceof Player) {
            if (e.getEntity().getKiller() instanceof Player) {
                // Deaths in WAITING are ignored; every other state, PREGAME included, is handled.
                if (!UHCState.isState(UHCState.WAITING)) {
                    // Either side being in playerInGame is enough. If only the killer is, the
                    // removal below changes nothing and the alive count stays the same.
                    if (UHCMeetUp.getInstance().playerInGame.contains(killer.getUniqueId()) || UHCMeetUp.getInstance().playerInGame.contains(victim.getUniqueId())) {



                        // The victim is still in playerInGame here, so they hear the sound too.
                        for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                            Player pl = Bukkit.getPlayer(uuid);
                            new Sounds(pl).playSound(Sound.WITHER_DEATH);
                        }

                        // The removal must come before the sidebars, the alive count and the size
                        // check below, or a duel between the last two players would never bring the
                        // count to 1.
                        UHCMeetUp.getInstance().playerInGame.remove(victim.getUniqueId());
                        // The killer's sidebar is redrawn first and, if the killer is in
                        // playerInGame, again in the loop.
                        if(config.getBoolean("Scoreboard.InGame.enable")) {
                            UHCMeetUp.getInstance().gameScoreboard(killer);
                            for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                                Player pl = Bukkit.getPlayer(uuid);
                                UHCMeetUp.getInstance().gameScoreboard(pl);
                            }
                        }
                        Bukkit.broadcastMessage(config.getString("death-message").replace("&", "§")
                                .replace("%killer%", killer.getName() + "")
                                .replace("%victim%", victim.getName() + ""));
                        // Counted after the removal: with 3 players left and one killed, it shows
                        // 2.
                        Bukkit.broadcastMessage(config.getString("alive-players").replace("&", "§").replace("%players%", UHCMeetUp.getInstance().playerInGame.size() + ""));
                        victim.kickPlayer(config.getString("death-kick-message").replace("&", "§").replace("%killer%", killer.getName() + ""));
                        addKill(killer);
                        // With two players, the removal leaves one and ends the game. With three
                        // it leaves two, and the return skips the shutdown countdown.
                        if (UHCMeetUp.getInstance().playerInGame.size() == 1) {
                            UHCState.setState(UHCState.END);
                            for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                                Player pl = Bukkit.getPlayer(uuid);
                                new Sounds(pl).playSound(Sound.WITHER_DEATH);
                                pl.sendMessage("§6§lYou win this game.");
                            }
                        } else {
                            return;
                        }

                        // The task runs first after 20 ticks and then every 20, so timer goes from
                        // 11 to 0 over 11 runs. At 0 all online players are kicked and the server
                        // shuts down.
                        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHCMeetUp.getInstance(), new Runnable() {

                            @Override
                            public void run() {
                                timer--;
                                if (timer == 0) {
                                    for (Player pl : Bukkit.getOnlinePlayers()) {
                                        pl.kickPlayer("§cGame finished!");
                                    }
                                    // Shutdown follows the kicks, so every online player gets the
                                    // finish message first.
                                    Bukkit.shutdown();
                                    return;
                                }
                            }

                        }, 20, 20);
                    }
                }


            } else if (e.getEntity().getKiller() instanceof Arrow) {
                Arrow a = (Arrow) e.getEntity().getKiller();
                if (a.getShooter() instanceof Player) {
                    Player shooter = (Player) a.getShooter();
                    if (!UHCState.isState(UHCState.WAITING)) {
                        if (UHCMeetUp.getInstance().playerInGame.contains(shooter.getUniqueId()) || UHCMeetUp.getInstance().playerInGame.contains(victim.getUniqueId())) {




                            for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                                Player pl = Bukkit.getPlayer(uuid);
                                new Sounds(pl).playSound(Sound.WITHER_DEATH);
                            }

                            UHCMeetUp.getInstance().playerInGame.remove(victim.getUniqueId());
                            if(config.getBoolean("Scoreboard.InGame.enable")) {
                                UHCMeetUp.getInstance().gameScoreboard(killer);
                                for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                                    Player pl = Bukkit.getPlayer(uuid);
                                    UHCMeetUp.getInstance().gameScoreboard(pl);
                                }
                            }
                            Bukkit.broadcastMessage(config.getString("death-message").replace("&", "§")
                                    .replace("%killer%", shooter.getName() + "")
                                    .replace("%victim%", victim.getName() + ""));
                            Bukkit.broadcastMessage(config.getString("alive-players").replace("&", "§").replace("%players%", UHCMeetUp.getInstance().playerInGame.size() + ""));
                            victim.kickPlayer(config.getString("death-kick-message").replace("&", "§").replace("%killer%", shooter.getName() + ""));
                            addKill(shooter);
                            if (UHCMeetUp.getInstance().playerInGame.size() == 1) {
                                UHCState.setState(UHCState.END);
                                for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                                    Player pl = Bukkit.getPlayer(uuid);
                                    new Sounds(pl).playSound(Sound.WITHER_DEATH);
                                    pl.sendMessage("§6§lYou win this game.");
                                }
                            } else {
                                return;
                            }
                            task = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHCMeetUp.getInstance(), new Runnable() {

                                @Override
                                public void run() {
                                    timer--;
                                    if (timer == 0) {
                                        for (Player pl : Bukkit.getOnlinePlayers()) {
                                            pl.kickPlayer("§cGame finished!");
                                        }
                                        Bukkit.shutdown();
                                        return;
                                    }
                                }

                            }, 20, 20);
                        }
                    }
                }
            }
        }
    }

    /**
     * A killer not yet in the map starts at 0 and then gains one, so a first kill stores 1 and a
     * fourth turns 3 into 4.
     */
    private void addKill(Player killer) {
        if (!kills.containsKey(killer)) kills.put(killer, 0);
        kills.put(killer, kills.get(killer) + 1);
    }
}
