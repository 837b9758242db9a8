/*
 * Starts a round: puts the game in PREGAME, slows and pins each listed player briefly and scatters
 * them with random teleports. It then runs a once-a-second countdown that warns players at 5 down
 * to 1 and, at 0, switches the state to INGAME and announces PvP with a sound.
 */
package fr.dortatra.uhcm.game;

import fr.dortatra.uhcm.UHCMeetUp;
import fr.dortatra.uhcm.api.Sounds;
import fr.dortatra.uhcm.utils.UHCTeleport;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class UHCGame implements Listener {

    /**
     * Seconds left before PvP. The first tick lowers 6 to 5, so the warnings read 5, 4, 3, 2, 1
     * and PvP opens on the sixth tick, about six seconds after start().
     */
    public static int timer = 6;
    static int task;

    private static FileConfiguration config;
    private UHCMeetUp pl;

    /**
     * This must run before the countdown's first tick, since the task reads the static config set
     * here.
     */
    public UHCGame(UHCMeetUp uhcmeetup) {
        this.pl = uhcmeetup;
        config = this.pl.getConfig();
    }

    //start PvP timer

    public static void start() {
        UHCState.setState(UHCState.PREGAME);

        for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
            Player pl = Bukkit.getPlayer(uuid);
            // Each effect lasts 10 ticks (half a second) at amplifier 999 and is applied before
            // the teleport.
            pl.addPotionEffect(new PotionEffect(PotionEffectType.SLOW , 10, 999));
            pl.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING , 10, 999));
            pl.addPotionEffect(new PotionEffect(PotionEffectType.JUMP , 10, 999));
            UHCTeleport.tpRandom(pl);
        }

        //pvp-warning
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHCMeetUp.getInstance(), new Runnable() {

            @Override
            public void run() {
                timer--;
                if (timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer == 1) {
                    for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                        Player pl = Bukkit.getPlayer(uuid);
                        pl.sendMessage(config.getString("pvp-message").replace("&", "§").replace("%time%", timer + ""));
                    }
                }
                if (timer == 0) {
                    // Cancelling stops further runs, so timer stays at 0 and this branch fires
                    // once.
                    Bukkit.getScheduler().cancelTask(task);
                    UHCState.setState(UHCState.INGAME);


                    for (UUID uuid : UHCMeetUp.getInstance().playerInGame) {
                        Player pl = Bukkit.getPlayer(uuid);
                        new Sounds(pl).playSound(Sound.WITHER_SPAWN);
                        pl.sendMessage(config.getString("pvp-enable-message").replace("&", "§"));

                    }
                    return;
                }
            }

        }, 20, 20);


    }

}
