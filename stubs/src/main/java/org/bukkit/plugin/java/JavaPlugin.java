// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private File configFile;
	private FileConfiguration config;

	/** Called by the server with what the plugin.yml says. */
	public void init(String name, Map<String, ?> commandNames) {
		configFile = new File(new File("plugins", name), "config.yml");
		if (commandNames != null) for (String command : commandNames.keySet()) commands.put(command, new PluginCommand(command));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public FileConfiguration getConfig() {
		if (config == null) config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), configFile);
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
}
