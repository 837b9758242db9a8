package fr.dortatra.uhcm.api;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Plays a sound to one player, where that player stands.
 */
public class Sounds {

	private Player p;

	public Sounds(Player p) {
		this.p = p;
	}

	public void playSound(Sound sound) {
		p.playSound(p.getLocation(), sound, 1.0F, 1.0F);
	}

}
