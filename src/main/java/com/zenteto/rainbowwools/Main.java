/*
 * Keeps a set of wool blocks and sheep cycling through seven colours, with the set edited in game
 * and stored in saves.yml. onEnable loads the config and saves file, registers the event handlers,
 * starts a repeating colour task and rebuilds the lists bloklar and koyunlar from saved
 * coordinates and sheep UUIDs. Players put into editor mode by the command add or remove a block
 * by breaking it and a sheep by hitting it. Each edit updates both the list and kayit and is
 * written to disk at once. The repeating task recolours through delayed tasks created by
 * sureliDataDegistir and sureliKoyunRengiDegistir.
 */
package com.zenteto.rainbowwools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener{
	File kayitDosyasi;
	FileConfiguration kayit;
	/**
	 * Maps a player to a mode; the only value ever put is "duzenleme", and a missing key means the
	 * player is not editing.
	 */
	HashMap<Player, String> oyuncudurum = new HashMap<Player, String>();
	/**
	 * Live lists walked by the colour task on every run; their saved copies are the "Wools" and
	 * "Sheep" string lists in kayit.
	 */
	ArrayList<Block> bloklar = new ArrayList<Block>();
	ArrayList<Sheep> koyunlar = new ArrayList<Sheep>();

	@Override
	public void onEnable(){
		// copyDefaults followed by saveConfig writes the bundled defaults to disk, so Speed is
		// present for getInt below.
		getConfig().options().copyDefaults(true);
		saveConfig();
        // Must be set before firstRun and loadYamls, which both use this file.
        this.kayitDosyasi = new File(getDataFolder(), "saves.yml");
        try { firstRun(); } catch (Exception e) { e.printStackTrace(); }
        this.kayit = new YamlConfiguration();
        loadYamls();
        getServer().getPluginManager().registerEvents(this, this);
        // Speed is the number of ticks each colour is shown.
        int hiz = getConfig().getInt("Speed");
        // Every cycle steps each wool and sheep through the rainbow, one colour every hiz ticks
        new BukkitRunnable(){
        	public void run(){
        		for(Block blok : bloklar){
        			blok.setType(Material.WOOL);
        			sureliDataDegistir(blok, (byte)14, 0);
        			sureliDataDegistir(blok, (byte)1, hiz*1);
        			sureliDataDegistir(blok, (byte)4, hiz*2);
        			sureliDataDegistir(blok, (byte)13, hiz*3);
        			sureliDataDegistir(blok, (byte)3, hiz*4);
        			sureliDataDegistir(blok, (byte)11, hiz*5);
        			sureliDataDegistir(blok, (byte)10, hiz*6);
        		}
        		for(Sheep koyun : koyunlar){
        			sureliKoyunRengiDegistir(koyun, DyeColor.RED, 0);
        			sureliKoyunRengiDegistir(koyun, DyeColor.ORANGE, hiz*1);
        			sureliKoyunRengiDegistir(koyun, DyeColor.YELLOW, hiz*2);
        			sureliKoyunRengiDegistir(koyun, DyeColor.GREEN, hiz*3);
        			sureliKoyunRengiDegistir(koyun, DyeColor.LIGHT_BLUE, hiz*4);
        			sureliKoyunRengiDegistir(koyun, DyeColor.BLUE, hiz*5);
        			sureliKoyunRengiDegistir(koyun, DyeColor.PURPLE, hiz*6);
        		}
        	}
        }.runTaskTimer(this, 0, hiz*7);
        // Marked sheep are picked up; only saves.yml outlives a restart.
        List<String> koyunyazi = kayit.getStringList("Sheep");
        for(World dunya : Bukkit.getServer().getWorlds()){
        	List<Entity> moblar = dunya.getEntities();
        	for(Entity mob : moblar){
        		if(mob instanceof Sheep){
        			Sheep koyun = (Sheep) mob;
        			if(koyun.hasMetadata("renkdurum") || koyunyazi.contains(koyun.getUniqueId().toString())){
        				koyunlar.add(koyun);
        			}
        		}
        	}
        }
        List<String> yeryazi = kayit.getStringList("Wools");
		for(String blokyeriyazi : yeryazi){
			// Each entry has the form "world,x,y,z". Only the last three commas split it, so a
			// world name may itself contain commas.
			String[] koordinatlar = blokyeriyazi.split(",(?=([^,]*,){0,2}[^,]*$)");
			// For "my,world,1,64,-3" the split gives "my,world", "1", "64" and "-3".
			String dunyaisim = koordinatlar[0];
			World yundunya = Bukkit.getWorld(dunyaisim);
			String x = koordinatlar[1];
			String y = koordinatlar[2];
			String z = koordinatlar[3];
			// A coordinate that is not an integer makes parseInt throw, which leaves onEnable and
			// skips the entries after it.
			int xsayi = Integer.parseInt(x);
			int ysayi = Integer.parseInt(y);
			int zsayi = Integer.parseInt(z);
			Location blokyeri = new Location(yundunya, xsayi, ysayi, zsayi);
			Block blok1 = blokyeri.getBlock();
			bloklar.add(blok1);
		}
	}
	@Override
	public void onDisable(){
		saveYamls();
		saveConfig();
	}
	@Override
	public boolean onCommand(CommandSender gonderen, Command komut, String label, String[] args){
		if(komut.getName().equalsIgnoreCase("rainbowwools")){
			if (gonderen instanceof Player){
				Player o = (Player) gonderen;
				if(args.length == 0){
					// With no arguments only the usage line is sent; the edit toggle also needs
					// exactly one argument and the gy.belirle permission.
					o.sendMessage("§6[§4Rainbow§2Wools§6]§aUsage: /rb edit");
				}
				if(args.length == 1){
					if(args[0].equalsIgnoreCase("edit")){
						if(o.hasPermission("gy.belirle")){
							// Toggle: a stored mode is removed to leave editing, and a missing
							// entry is added to enter it.
							if(oyuncudurum.get(o) != null){
								if(oyuncudurum.get(o).equalsIgnoreCase("duzenleme")){
									oyuncudurum.remove(o);
									o.sendMessage("§6[§4Rainbow§2Wools§6]§aYou exited wool editor mode!");
								}
							}else{
								oyuncudurum.put(o, "duzenleme");
								o.sendMessage("§6[§4Rainbow§2Wools§6]§aYou entered wool editor mode! Hit sheeps to make them rainbo-sheep, break wools to make them rainbow-wool.");
							}
						}
					}
				}
			}
		}
		// Returning true in every case means Bukkit never prints the command's usage text itself.
		return true;
	}
	@EventHandler
	public void blokKirinca(BlockBreakEvent e){
		Player o = e.getPlayer();
		if(oyuncudurum.get(o) != null){
			if(oyuncudurum.get(o).equalsIgnoreCase("duzenleme")){
				Block blok = e.getBlock();
				if(bloklar.contains(blok)){
					// Cancelling keeps the block in the world in both branches, so breaking it in
					// editor mode only toggles membership.
					e.setCancelled(true);
					bloklar.remove(blok);
					Location blokyer = blok.getLocation();
					World blokdunya = blokyer.getWorld();
					String blokdunyaisim = blokdunya.getName();
					// Block coordinates are whole numbers, so the int cast is exact and the string
					// matches the format parsed in onEnable.
					int blokx = (int) blokyer.getX();
					int bloky = (int) blokyer.getY();
					int blokz = (int) blokyer.getZ();
					String blokyeryazi = blokdunyaisim+","+blokx+","+bloky+","+blokz;
					// List.remove drops only the first equal entry from the saved list.
					List<String> yeryazi = kayit.getStringList("Wools");
					yeryazi.remove(blokyeryazi);
					kayit.set("Wools", yeryazi);
					bloklar.remove(blok);
					saveYamls();
					o.sendMessage(ChatColor.RED+"Wool removed succesfully!");
				}else{
					e.setCancelled(true);
					bloklar.add(blok);
					Location blokyer = blok.getLocation();
					World blokdunya = blokyer.getWorld();
					String blokdunyaisim = blokdunya.getName();
					int blokx = (int) blokyer.getX();
					int bloky = (int) blokyer.getY();
					int blokz = (int) blokyer.getZ();
					String blokyeryazi = blokdunyaisim+","+blokx+","+bloky+","+blokz;
					List<String> yeryazi = kayit.getStringList("Wools");
					yeryazi.add(blokyeryazi);
					kayit.set("Wools", yeryazi);
					saveYamls();
					o.sendMessage(ChatColor.GREEN+"Wool added succesfully!");
				}
			}
		}
	}
	@EventHandler
	public void koyunaVurunca(EntityDamageByEntityEvent e){
		if(e.getDamager() instanceof Player){
			Player o = (Player) e.getDamager();
			if(e.getEntity() instanceof Sheep){
				Sheep koyun = (Sheep) e.getEntity();
				// Hits from players not in editor mode fall through both branches and deal normal
				// damage.
				if(koyunlar.contains(koyun)){
					if(oyuncudurum.get(o) != null){
						if(oyuncudurum.get(o).equalsIgnoreCase("duzenleme")){
							e.setCancelled(true);
							// Both the metadata mark and the UUID entry are dropped, because the
							// scan in onEnable re-adds a sheep if either one is present.
							koyun.removeMetadata("renkdurum", this);
							koyunlar.remove(koyun);
							List<String> koyunyazi = kayit.getStringList("Sheep");
							koyunyazi.remove(koyun.getUniqueId().toString());
							kayit.set("Sheep", koyunyazi);
							saveYamls();
							o.sendMessage(ChatColor.RED+"Sheep removed succesfully!");
						}
					}
				}else{
					if(oyuncudurum.get(o) != null){
						if(oyuncudurum.get(o).equalsIgnoreCase("duzenleme")){
							e.setCancelled(true);
							koyun.setMetadata("renkdurum", new FixedMetadataValue(this, "renkli"));
							koyunlar.add(koyun);
							List<String> koyunyazi = kayit.getStringList("Sheep");
							koyunyazi.add(koyun.getUniqueId().toString());
							kayit.set("Sheep", koyunyazi);
							saveYamls();
							o.sendMessage(ChatColor.GREEN+"Sheep added succesfully!");
						}
					}
				}
			}
		}
	}
	private void firstRun() throws Exception {
        // The bundled saves.yml is copied only when the file is missing, so existing saves are
        // kept.
        if(!this.kayitDosyasi.exists()){
        	this.kayitDosyasi.getParentFile().mkdirs();
            copy(getResource("saves.yml"), this.kayitDosyasi);
        }
    }
	private void copy(InputStream in,File file){
        try{
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes just read.
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
            out.close();
            in.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * Called after each edit and in onDisable, so the file matches the lists even without a clean
	 * shutdown.
	 */
	public void saveYamls() { try { this.kayit.save(this.kayitDosyasi); } catch (IOException e) { e.printStackTrace(); } }
	public void loadYamls() { try { this.kayit.load(this.kayitDosyasi); } catch (Exception e) { e.printStackTrace(); } }
	/**
	 * sure is a delay in ticks; scheduleSyncDelayedTask runs the change on the main server thread,
	 * where block updates are made.
	 */
	public void sureliDataDegistir(final Block blok, final byte data, int sure){
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run(){
				blok.setData(data);
			}
		}, sure);
	}
	public void sureliKoyunRengiDegistir(final Sheep koyun, final DyeColor renk, int sure){
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
			public void run(){
				koyun.setColor(renk);
			}
		}, sure);
	}
}
