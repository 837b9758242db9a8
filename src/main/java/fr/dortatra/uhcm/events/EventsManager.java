package fr.dortatra.uhcm.events;

import fr.dortatra.uhcm.UHCMeetUp;
import fr.dortatra.uhcm.game.UHCGame;
import fr.dortatra.uhcm.game.UHCPvP;
import fr.dortatra.uhcm.task.BorderTask;
import fr.dortatra.uhcm.utils.UHCBuild;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;

public class EventsManager {

	/**
	 * Registers every listener of the plugin. UHCGame and BorderTask are made here too, since
	 * their constructors set the config that their tasks read.
	 */
	public static void registerEvents(UHCMeetUp pl) {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new UHCJoin(pl), pl);
		pm.registerEvents(new UHCDamage(), pl);
		pm.registerEvents(new UHCBuild(), pl);
		pm.registerEvents(new UHCPvP(pl), pl);
		pm.registerEvents(new UHCGame(pl), pl);
		pm.registerEvents(new BorderTask(pl), pl);
	}

}
