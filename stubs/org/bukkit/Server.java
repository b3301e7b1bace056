// Bukkit server stand-in, and a console that plays one player.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	File pluginsFolder;
	Map<String, World> worlds = new LinkedHashMap<String, World>();
	Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	List<Task> tasks = new ArrayList<Task>();
	long tick;
	Map<String, Map<String, Object>> commands;
	JavaPlugin plugin;
	public Server(File pluginsFolder, String... worldNames) {
		this.pluginsFolder = pluginsFolder;
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		Bukkit.server = this;
	}
	public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }
	public World getWorld(String name) { return worlds.get(name); }
	/**
	 * Both getters return the server itself; in Bukkit the plugin manager and scheduler are
	 * separate objects.
	 */
	public Server getPluginManager() { return this; }
	public Server getScheduler() { return this; }
	/**
	 * The plugin argument is ignored; Bukkit records it as each handler's owner.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}
	public void callEvent(Event event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}
	/**
	 * Returns no task id, unlike Bukkit.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { runTaskTimer(plugin, task, delay, 0); }
	public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.due = tick + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
	}
	public void runTicks(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.due == tick) {
					task.runnable.run();
					task.due += task.period;
					if (task.period == 0) {
						tasks.remove(task);
					}
				}
			}
		}
	}
	public JavaPlugin loadPlugin() throws Exception {
		Map<String, Object> description = FileConfiguration.read(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin.onEnable();
		return plugin;
	}
	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		tasks.clear();
		handlers.clear();
		// A restart loses all metadata.
		for (World world : worlds.values()) {
			for (Entity entity : world.getEntities()) {
				entity.metadata.clear();
			}
		}
	}
	/**
	 * Runs onCommand for every matching name or alias without checking a command permission from
	 * plugin.yml, as Bukkit does, and returns nothing.
	 */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<?> aliases = (List<?>) command.getValue().get("aliases");
			if (command.getKey().equalsIgnoreCase(words[0]) || aliases.contains(words[0])) {
				plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), "world");
		World world = server.getWorld("world");
		for (int i = 0; i < 3; i++) {
			world.getEntities().add(new Sheep());
		}
		Player steve = new Player("Steve", "gy.belirle");
		JavaPlugin plugin = server.loadPlugin();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			String[] words = line.split(" ");
			if (line.startsWith("/")) {
				server.dispatchCommand(steve, line.substring(1));
			} else if (words[0].equals("break")) {
				server.callEvent(new BlockBreakEvent(world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])), steve));
			} else if (words[0].equals("hit")) {
				server.callEvent(new EntityDamageByEntityEvent(steve, world.getEntities().get(Integer.parseInt(words[1]))));
			} else if (words[0].equals("tick")) {
				server.runTicks(Integer.parseInt(words[1]));
				System.out.println("blocks " + world.blocks + ", sheep " + world.getEntities());
			} else if (words[0].equals("reload")) {
				server.disablePlugin(plugin);
				plugin = server.loadPlugin();
			}
		}
		server.disablePlugin(plugin);
	}
	static class Task {
		Runnable runnable;
		long due, period;
	}
}
