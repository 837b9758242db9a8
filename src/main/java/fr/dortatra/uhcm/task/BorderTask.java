/*
 * Shrinks the arena border in five timed stages. BorderShrink schedules a one-second repeating
 * task that counts timer down from 841. At 840, 540, 360, 180 and 0 it rebuilds a square bedrock
 * border around the origin of the UHCMeetUp_WORLD world through Border, stores the stage label in
 * size and broadcasts border-message with that label. The stage at 0 also cancels the task. The
 * constructor sets the static config these broadcasts read, so it must run before the first stage.
 */
package fr.dortatra.uhcm.task;

import fr.dortatra.uhcm.UHCMeetUp;
import fr.dortatra.uhcm.utils.Border;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;

public class BorderTask implements Listener {

    /**
     * Starts one above the first stage, so the first run, one second after BorderShrink, builds
     * 150x150. Later stages follow at 301, 481, 661 and 841 seconds.
     */
    public static int timer = 841;
    /**
     * The size of the stage in force, as border-message announces it. The game's sidebars show it
     * from the start, one second before the first stage.
     */
    public static String size = "150x150";
    static int task;

    private static FileConfiguration config;
    private UHCMeetUp pl;

    public BorderTask(UHCMeetUp uhcmeetup) {
        this.pl = uhcmeetup;
        config = this.pl.getConfig();
    }

    public static void BorderShrink() {
        // The first run comes after 20 ticks and then every 20 ticks, so each run lowers timer by
        // one second.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHCMeetUp.getInstance(), new Runnable() {

            @Override
            public void run() {
                timer--;
                if (timer == 840) {
                    // The world is looked up by name at each stage. If no world of that name is
                    // loaded, getWorld returns null and that null is passed on to Border.
                    World world = Bukkit.getWorld("UHCMeetUp_WORLD");
                    // Opposite corners sit one block past the half-size of the label, here ±151
                    // for 150x150, and genBorder gets the same 151. Later stages use 101, 51, 26
                    // and 11.
                    Location bX = new Location(world, 151, 0, 151);
                    Location bZ = new Location(world, -151, 0, -151);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(151, world);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(151, world);
                    size = "150x150";
                    Bukkit.broadcastMessage(config.getString("border-message").replace("&", "§").replace("%radius%", size));
                }
                if (timer == 540) {
                    World world = Bukkit.getWorld("UHCMeetUp_WORLD");
                    Location bX = new Location(world, 101, 0, 101);
                    Location bZ = new Location(world, -101, 0, -101);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(101, world);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(101, world);
                    size = "100x100";
                    Bukkit.broadcastMessage(config.getString("border-message").replace("&", "§").replace("%radius%", size));
                }
                if (timer == 360) {
                    World world = Bukkit.getWorld("UHCMeetUp_WORLD");
                    Location bX = new Location(world, 51, 0, 51);
                    Location bZ = new Location(world, -51, 0, -51);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(51, world);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(51, world);
                    size = "50x50";
                    Bukkit.broadcastMessage(config.getString("border-message").replace("&", "§").replace("%radius%", size));

                }
                if (timer == 180) {
                    World world = Bukkit.getWorld("UHCMeetUp_WORLD");
                    Location bX = new Location(world, 26, 0, 26);
                    Location bZ = new Location(world, -26, 0, -26);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(26, world);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(26, world);
                    size = "25x25";
                    Bukkit.broadcastMessage(config.getString("border-message").replace("&", "§").replace("%radius%", size));
                }
                // Last stage: the task is cancelled before the rebuild, so no further runs follow
                // and timer stays at 0.
                if (timer == 0) {
                    Bukkit.getScheduler().cancelTask(task);
                    World world = Bukkit.getWorld("UHCMeetUp_WORLD");
                    Location bX = new Location(world, 11, 0, 11);
                    Location bZ = new Location(world, -11, 0, -11);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(11, world);
                    Border.setBorder(bX, bZ, Material.BEDROCK, world);
                    Border.genBorder(11, world);
                    size = "10x10";
                    Bukkit.broadcastMessage(config.getString("border-message").replace("&", "§").replace("%radius%", size));
                    return;
                }
            }

        }, 20, 20);

    }

}
