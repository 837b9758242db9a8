// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL, PROTECTION_PROJECTILE, DAMAGE_ALL, FIRE_ASPECT, ARROW_DAMAGE, ARROW_FIRE
}
