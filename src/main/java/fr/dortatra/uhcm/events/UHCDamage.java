/*
 * Cancels every entity damage event while the game state is WAITING or PREGAME, so nothing can be
 * hurt before the game starts.
 */
package fr.dortatra.uhcm.events;

import fr.dortatra.uhcm.game.UHCState;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class UHCDamage implements Listener{
	
	@EventHandler
	public void cancelDamage(EntityDamageEvent e) {
		
		if(UHCState.isState(UHCState.WAITING) || UHCState.isState(UHCState.PREGAME)) {
			e.setCancelled(true);
		}
		
	}

}
