/*
 * Tests the plugin through the stub server: each test builds a fresh server on a temporary plugins
 * folder, loads the plugin, then sends commands, break and hit events and ticks, checking chat
 * replies, the YAML files and the colours of one wool block and one sheep. start must run before
 * the other helpers, which share its server.
 */
package com.zenteto.rainbowwools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;
	JavaPlugin plugin;
	Sheep sheep = new Sheep();
	Player steve = new Player("Steve", "gy.belirle");
	/**
	 * loadPlugin names the data folder after plugin.yml's name, so that name must be RainbowWools.
	 */
	Path data(String name) { return folder.getRoot().toPath().resolve("RainbowWools/" + name); }
	String read(String name) throws Exception { return new String(Files.readAllBytes(data(name))); }
	Block start(String world) throws Exception {
		server = new Server(folder.getRoot(), "world", "my,world");
		server.getWorld("world").getEntities().add(sheep);
		plugin = server.loadPlugin();
		return server.getWorld(world).getBlockAt(1, 64, 2);
	}
	/**
	 * Events start uncancelled, so true means some handler cancelled it.
	 */
	boolean cancelled(Event event) throws Exception {
		server.callEvent(event);
		return event.isCancelled();
	}
	void edit(Block block) throws Exception {
		server.dispatchCommand(steve, "rb edit");
		cancelled(new BlockBreakEvent(block, steve));
		cancelled(new EntityDamageByEntityEvent(steve, sheep));
	}
	// The first colour shows on tick 2.
	void assertCycles(Block block, int speed) {
		// The eighth value repeats the first, as the sheep colour does at step 7, since 7 % 7 is
		// 0.
		byte[] data = {14, 1, 4, 13, 3, 11, 10, 14};
		server.runTicks(2);
		// Speed ticks follow each check, so speed 3 checks ticks 2, 5, 8 and so on up to 23.
		for (int step = 0; step < data.length; server.runTicks(speed), step++) {
			assertEquals(Material.WOOL, block.getType());
			assertEquals(data[step], block.getData());
			assertEquals(DyeColor.values()[step % 7], sheep.getColor());
		}
	}
	@Test
	public void commandShowsUsageAndTogglesEditorModeWithPermission() throws Exception {
		Block block = start("world");
		server.dispatchCommand(steve, "rb");
		server.dispatchCommand(steve, "rb edit");
		server.dispatchCommand(steve, "rb edit");
		assertTrue(steve.messages.get(0).endsWith("Usage: /rb edit"));
		assertTrue(steve.messages.get(1).contains("You entered wool editor mode!"));
		assertTrue(steve.messages.get(2).endsWith("You exited wool editor mode!"));
		Player guest = new Player("Guest");
		server.dispatchCommand(guest, "rb edit");
		assertTrue(guest.messages.isEmpty());
		// Steve has left editor mode and Guest never entered it, so neither break is cancelled.
		assertFalse(cancelled(new BlockBreakEvent(block, guest)) || cancelled(new BlockBreakEvent(block, steve)));
	}
	@Test
	public void editorModeTogglesSavedWoolAndSheep() throws Exception {
		Block block = start("world");
		server.dispatchCommand(steve, "rb edit");
		// The first break in editor mode records world,1,64,2 in saves.yml and the second removes
		// it; both are cancelled.
		assertTrue(cancelled(new BlockBreakEvent(block, steve)));
		assertTrue(read("saves.yml").contains("world,1,64,2"));
		assertTrue(cancelled(new BlockBreakEvent(block, steve)));
		assertFalse(read("saves.yml").contains("world,1,64,2"));
		assertTrue(cancelled(new EntityDamageByEntityEvent(steve, sheep)));
		assertTrue(sheep.hasMetadata("renkdurum"));
		assertTrue(cancelled(new EntityDamageByEntityEvent(steve, sheep)));
		assertFalse(read("saves.yml").contains("" + sheep.getUniqueId()));
	}
	@Test
	public void trackedWoolAndSheepCycleAtConfiguredSpeed() throws Exception {
		Files.createDirectories(data(""));
		// Written before start, so the plugin reads Speed 3 instead of the default 10.
		Files.write(data("config.yml"), "Speed: 3".getBytes());
		Block block = start("world");
		edit(block);
		assertCycles(block, 3);
	}
	@Test
	public void startWritesFilesAndRestartReadsSavedWoolAndSheep() throws Exception {
		Block block = start("my,world");
		assertTrue(read("config.yml").contains("Speed: 10"));
		assertTrue(read("saves.yml").contains("Wools"));
		edit(block);
		assertTrue(read("saves.yml").contains("my,world,1,64,2"));
		// Disabling drops tasks, handlers and all metadata, so cycling after the reload must come
		// from saves.yml.
		server.disablePlugin(plugin);
		server.loadPlugin();
		assertCycles(block, 10);
	}
}
