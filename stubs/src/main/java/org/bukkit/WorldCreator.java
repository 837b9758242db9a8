// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit;

public class WorldCreator {
	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public WorldCreator environment(World.Environment environment) {
		return this;
	}

	public WorldCreator generateStructures(boolean generate) {
		return this;
	}

	public WorldCreator type(WorldType type) {
		return this;
	}
}
