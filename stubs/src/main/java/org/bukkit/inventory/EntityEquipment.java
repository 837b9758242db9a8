// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit.inventory;

public class EntityEquipment {
	private final Inventory inventory;

	public EntityEquipment(Inventory inventory) {
		this.inventory = inventory;
	}

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) inventory.setItem(36 + i, items == null ? null : items[i]);
	}

	public void setBoots(ItemStack item) {
		inventory.setItem(36, item);
	}

	public void setLeggings(ItemStack item) {
		inventory.setItem(37, item);
	}

	public void setChestplate(ItemStack item) {
		inventory.setItem(38, item);
	}

	public void setHelmet(ItemStack item) {
		inventory.setItem(39, item);
	}
}
