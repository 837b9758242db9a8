/*
 * Cancels every block place and break while the game state is WAITING; in other states both events
 * proceed.
 */
package fr.dortatra.uhcm.utils;

import fr.dortatra.uhcm.game.UHCState;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class UHCBuild implements Listener {


	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (UHCState.isState(UHCState.WAITING))
			e.setCancelled(true);
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (UHCState.isState(UHCState.WAITING))
			e.setCancelled(true);
	}

}
