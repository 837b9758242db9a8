// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit;

public enum GameMode {
	SURVIVAL
}
