// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
