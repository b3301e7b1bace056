// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	/**
	 * Set directly here; Bukkit's loader fills these.
	 */
	public Server server;
	public File dataFolder;
	FileConfiguration config;
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			config.defaults = FileConfiguration.read(getResource("config.yml"));
			try {
				config.load(new File(dataFolder, "config.yml"));
			} catch (IOException e) {
				// No config.yml yet.
			}
		}
		return config;
	}
	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Prints the trace, where Bukkit logs the failure through the plugin's logger.
			e.printStackTrace();
		}
	}
	public File getDataFolder() { return dataFolder; }
	public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
	public Server getServer() { return server; }
	public void onEnable() { }
	public void onDisable() { }
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
