// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, BEDROCK, COBBLESTONE, DIAMOND_SWORD, BOW, FISHING_ROD, GOLDEN_APPLE, WATER_BUCKET, ARROW,
	FLINT_AND_STEEL, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS
}
