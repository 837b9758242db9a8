// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
// A player's inventory: slots 0-35, then the armour in 36 (boots) to 39 (helmet).
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] slots = new ItemStack[40];

	public void clear() {
		Arrays.fill(slots, null);
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}
}
