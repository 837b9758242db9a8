/*
 * Main plugin class that prepares a match world on startup and, on demand, counts a lobby down
 * into a started game. onEnable fills the static singleton, writes config defaults, adjusts server
 * properties, creates the "UHCMeetUp_WORLD" world, registers listeners and the "meetup" command,
 * and sets the WAITING state. onDisable deletes that world's folder, unloads it and kicks
 * everyone. The scoreboard and kit builders read the shared playerInGame list, the config,
 * UHCJoin.timer and BorderTask.size. forceStart drives them from a once-per-second task that
 * lowers the static timer and, at zero, shrinks the border, hands out kits and calls
 * UHCGame.start.
 */
package fr.dortatra.uhcm;

import fr.dortatra.uhcm.api.Sounds;
import fr.dortatra.uhcm.commands.MeetUp_cmd;
import fr.dortatra.uhcm.events.EventsManager;
import fr.dortatra.uhcm.events.UHCJoin;
import fr.dortatra.uhcm.game.UHCGame;
import fr.dortatra.uhcm.game.UHCState;
import fr.dortatra.uhcm.scoreboard.SimpleScoreboard;
import fr.dortatra.uhcm.task.BorderTask;
import fr.dortatra.uhcm.utils.Properties;
import fr.dortatra.uhcm.utils.WorldGen;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class UHCMeetUp extends JavaPlugin{
	
	
	/**
	 * Set in onEnable, so getInstance returns null until the plugin is enabled.
	 */
	public static UHCMeetUp instance;
	private FileConfiguration config;

	
	public static UHCMeetUp getInstance()
	{
		return instance;

	}
	

	/**
	 * UUIDs of players in the match; its size is the "Players" count, and setLevel and the
	 * countdown message, level and score each entry.
	 */
	public ArrayList<UUID> playerInGame = new ArrayList<UUID>();
	
	
	 /**
	  * Filled in onEnable with the last segment of the server's package name.
	  */
	 public static String nmsver = null;
	 public void onEnable()
	 {

		  super.onEnable();
		  
		  instance = this;
          config = getConfig();
          // With copyDefaults on, saveConfig writes any keys missing from the file using the
          // bundled defaults, so later getString calls find values.
          getConfig().options().copyDefaults(true);
          saveConfig();
          
          // Writes flat level type and no structures into the server properties file; the match
          // world below is created with its own settings.
          Properties.setServerProperty(Properties.ServerProperty.LEVEL_TYPE, "FLAT");
          Properties.setServerProperty(Properties.ServerProperty.GENERATE_STRUCTURES, false);
          nmsver = Bukkit.getServer().getClass().getPackage().getName();
          // For a server class in package "org.bukkit.craftbukkit.v1_8_R3", lastIndexOf finds the
          // final dot and this keeps "v1_8_R3".
          nmsver = nmsver.substring(nmsver.lastIndexOf(".") + 1);
          // WorldGen.setup runs five times, and any exception from a run is discarded so the next
          // run and the rest of startup still happen.
          for(int i=0; i < 5 ;i++){ 

         	try { WorldGen.setup(this); } catch (Exception e) {}
          }
          System.out.println("[UHCMeetUp] Creating uhc world...");
		    // Normal world type with structures, independent of the FLAT value written to the
		    // server properties above.
		    Bukkit.getServer().createWorld(new WorldCreator("UHCMeetUp_WORLD").environment(World.Environment.NORMAL).generateStructures(true).type(WorldType.NORMAL));
		    Bukkit.getServer().getWorlds().add(Bukkit.getWorld("UHCMeetUp_WORLD"));
		    
          EventsManager.registerEvents(this);
          this.getCommand("meetup").setExecutor(new MeetUp_cmd());
          
          // forceStart only proceeds while the state is WAITING.
          UHCState.setState(UHCState.WAITING);
          
          System.out.println("#########################");
          System.out.println("#      UHC MeetUp       #");
          System.out.println("#                       #");
          System.out.println("#> Successfull loaded! <#");
          System.out.println("#>     1.0.0   FREE    <#");
          System.out.println("#                       #");
          System.out.println("# Version: 1.7x & 1.8.x #");
          System.out.println("# Creator: Blockdev     #");
          System.out.println("# For: Spigot           #");
          System.out.println("#########################");
	 }

	 
	public void onDisable() 
	{
		
	    super.onDisable();
	    // Same world name as created in onEnable; the folder is removed and the world unloaded
	    // without saving.
	    World w = Bukkit.getWorld("UHCMeetUp_WORLD");
	    deleteWorld(w.getWorldFolder());
	    Bukkit.unloadWorld(w, false);
	    System.out.println("##########################");
        System.out.println("#      UHC MeetUp        #");
        System.out.println("#                        #");
        System.out.println("#> Successfull disabled <#");
        System.out.println("#>     1.0.0    FREE    <#");
        System.out.println("#                        #");
        System.out.println("# Version: 1.7x & 1.8.x  #");
        System.out.println("# Creator: Blockdev      #");
        System.out.println("# For: Spigot            #");
        System.out.println("##########################");
        Bukkit.unloadWorld(w, false);
        try { deleteWorld(w.getWorldFolder()); } catch (Exception e) {}
		try { deleteWorld(new File("UHCMeetUp_WORLD")); } catch (Exception e) {}
        // Every online player is kicked with an empty message.
        for(Player p : Bukkit.getOnlinePlayers()){
          p.kickPlayer("");
			}

	}
	
	
	 /**
	  * Builds a fresh lobby scoreboard for one player; config keys are used directly, so
	  * "Scoreboard.Waiting.name" and "custom-text" must exist.
	  */
	 public void waitScoreboard(Player p)
	    {
	    	int players = getInstance().playerInGame.size();
	    	// Displays one less than UHCJoin.timer, e.g. 31 shows as "Start in: 30".
	    	int timer = UHCJoin.timer -1;
	    	// Turns '&' colour codes into '§', so "&6UHC" becomes "§6UHC".
	    	SimpleScoreboard scoreboard = new SimpleScoreboard(config.getString("Scoreboard.Waiting.name").replace("&", "§"));
	    	scoreboard.add("§7§m--------------------");
			scoreboard.blankLine();
			scoreboard.add("§eStart in:§f " + timer);
			scoreboard.add("§ePlayers:§f " + players);
			scoreboard.blankLine();
			scoreboard.add("§7§m--------------------");
			scoreboard.add(config.getString("Scoreboard.Waiting.custom-text").replace("&", "§"));
			scoreboard.build();
			scoreboard.send(p);
	    }
	    
	    
	 /**
	  * In-game board: current BorderTask.size, the player's kill statistic and the in-game count,
	  * rebuilt on every call.
	  */
	 public void gameScoreboard(Player p)
	    {
	    	int players = getInstance().playerInGame.size();
	    	SimpleScoreboard scoreboard = new SimpleScoreboard(config.getString("Scoreboard.InGame.name").replace("&", "§"));
	    	scoreboard.add("§7§m--------------------");
			scoreboard.blankLine();
			scoreboard.add("§eBorder:§f " + BorderTask.size);
			scoreboard.add("§eKills:§f " + p.getStatistic(Statistic.PLAYER_KILLS));
			scoreboard.add("§ePlayers:§f " + players);
			scoreboard.blankLine();
			scoreboard.add("§7§m--------------------");
			scoreboard.add(config.getString("Scoreboard.InGame.custom-text").replace("&", "§"));
			scoreboard.build();
			scoreboard.send(p);
	    }
	    


	   /**
	    * Saves the player's exact coordinates and world name under Positions.Spawn and writes the
	    * config file at once.
	    */
	   public void updateSpawn(Player p)
	    {
		  double x = p.getLocation().getX();
		  double y = p.getLocation().getY();
		  double z = p.getLocation().getZ();
		  config.set("Positions.Spawn.y", y);
		  config.set("Positions.Spawn.z", z);
		  config.set("Positions.Spawn.x", x);
		  config.set("Positions.Spawn.world", p.getWorld().getName());
		  saveConfig();
	    }
		
	
	 /**
	  * Empties the inventory and then builds the full kit through setKit.
	  */
	 public void giveMeetUp(Player p)
	    {
	    	  Inventory inv = p.getInventory();
	    	  inv.clear();
	    	  setKit(p);
	    	  p.sendMessage("§eYour kit was given.");
	    }
	    
	    public void setKit(Player p){
	    	
	    	  Inventory inv = p.getInventory();
	    	  ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
	    	  ItemStack bow = new ItemStack(Material.BOW, 1);
	    	  ItemStack fishingrod = new ItemStack(Material.FISHING_ROD, 1);
	    	  ItemStack goldenapple = new ItemStack(Material.GOLDEN_APPLE, config.getInt("Settings.Kits.golden-apple"));
	    	  // Golden heads share the golden apple material and differ only by the display name
	    	  // set below; both stack sizes come from the config.
	    	  ItemStack goldenhead = new ItemStack(Material.GOLDEN_APPLE, config.getInt("Settings.Kits.golden-head"));
	    	  ItemStack cobblestone = new ItemStack(Material.COBBLESTONE, 64);
	    	  ItemStack water = new ItemStack(Material.WATER_BUCKET, 1);
	    	  ItemStack arrow = new ItemStack(Material.ARROW, config.getInt("Settings.Kits.arrow"));
	    	  ItemStack flint = new ItemStack(Material.FLINT_AND_STEEL, 1);
	    	  ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET, 1);
	  		  ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE, 1);
	  		  ItemStack leggin = new ItemStack(Material.DIAMOND_LEGGINGS, 1);
	  		  ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS, 1);
	  		  
	  		  ItemMeta sM = sword.getItemMeta();
	  		  ItemMeta bM = bow.getItemMeta();
	  		  ItemMeta goldenheadM = goldenhead.getItemMeta();
	  		  ItemMeta hM = helmet.getItemMeta();
	  		  ItemMeta cM = chestplate.getItemMeta();
	  		  ItemMeta lM = leggin.getItemMeta();
	  		  ItemMeta btM = boots.getItemMeta();
	  		  
	  		  // Fire Aspect on the sword and Flame on the bow are added only when their config
	  		  // flags are true.
	  		  if(config.getBoolean("Settings.Kits.fire-enchant-sword") == true) 
	  		  sM.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
	  		  if(config.getBoolean("Settings.Kits.fire-enchant-bow") == true)
	  		  bM.addEnchant(Enchantment.ARROW_FIRE, 1, true);
	  		  // The true argument lets addEnchant ignore level restrictions; these levels are
	  		  // fixed, not configurable.
	  		  sM.addEnchant(Enchantment.DAMAGE_ALL, 3, true);
	  		  bM.addEnchant(Enchantment.ARROW_DAMAGE, 2, true);
	  		  hM.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
	  		  cM.addEnchant(Enchantment.PROTECTION_PROJECTILE, 2, true);
	  		  lM.addEnchant(Enchantment.PROTECTION_PROJECTILE, 2, true);
	  		  btM.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, true);
	  		  goldenheadM.setDisplayName("§6§lGolden Head§7!");
	  		  
	  		  sword.setItemMeta(sM);
	  		  bow.setItemMeta(bM);
	  		  goldenhead.setItemMeta(goldenheadM);
	  		  helmet.setItemMeta(hM);
	  		  chestplate.setItemMeta(cM);
	  		  leggin.setItemMeta(lM);
	  		  boots.setItemMeta(btM);
	  		  
	  		  inv.clear();

	  		p.updateInventory();
	  		  // Slots 0 to 8 are the hotbar: sword, rod, bow, two water buckets, apples, heads,
	  		  // cobblestone and, if enabled, flint and steel.
	  		  inv.setItem(0, sword);
	  		  inv.setItem(1, fishingrod);
	  		  inv.setItem(2, bow);
	  		  inv.setItem(3, water);
	  		  inv.setItem(4, water);
	  		  inv.setItem(5, goldenapple);
	  		  inv.setItem(6, goldenhead);
	  		  inv.setItem(7, cobblestone);
	  		  if(config.getBoolean("Settings.Kits.flint") == true) inv.setItem(8, flint);
	  		  // Slot 9 is the first main-inventory slot, so arrows sit outside the hotbar.
	  		  inv.setItem(9, arrow);
	  		  
	  		p.updateInventory();
	  		// Worn armour is cleared before each piece is set, leaving only the enchanted diamond
	  		// set.
	  		p.getEquipment().setArmorContents(null);
	  		p.updateInventory();
	  		p.getEquipment().setBoots(boots);
	  		p.getEquipment().setChestplate(chestplate);
	  		p.getEquipment().setHelmet(helmet);
	  		p.getEquipment().setLeggings(leggin);
	  		p.updateInventory();

	    }
			/**
			 * Recursively deletes a folder's contents, then the folder itself.
			 */
			public static boolean deleteWorld(File file) {
			    if (file.exists()) {

			        File[] files = file.listFiles();
			        for (int i = 0; i < files.length; i++) {
	
			            if (files[i].isDirectory()) {
			                deleteWorld(files[i]);
			            } else {
			                files[i].delete();
			            }
			        }
			    }
			    // Reports only whether the top-level file was removed; a missing path returns
			    // false.
			    return(file.delete());
			}
			
		/**
		 * Shows the countdown on each in-game player's experience level bar.
		 */
		public void setLevel(int timer)
		{
			for(UUID uuid : UHCMeetUp.getInstance().playerInGame)
			{
				Player pl = Bukkit.getPlayer(uuid);
				pl.setLevel(timer);
			}
		}
		
		/**
		 * Static and never reset here; starting at 31, the first tick lowers it to 30, so the game
		 * starts after 31 ticks.
		 */
		public static int timer = 31;
		/**
		 * Id of the repeating countdown task, kept so the task can cancel itself at zero, and a
		 * second call can cancel the first.
		 */
		static int task;
	    /**
	     * Starts the lobby countdown if the game is still WAITING; the caller also receives the
	     * waiting scoreboard updates and, at zero, the in-game scoreboard.
	     */
	    public void forceStart(final Player p)
	    {
	    	if(!UHCState.isState(UHCState.WAITING)) {
	    		p.sendMessage("§cThe game has already started.");
	    		return;
	    	}
	    	p.sendMessage("§aForce starting...");
	    	// A second force start cancels the first countdown, which goes on from the same timer.
	    	Bukkit.getScheduler().cancelTask(task);
	    	// Delay and period of 20 ticks make each run about one second apart at the normal 20
	    	// ticks per second.
	    	task = Bukkit.getScheduler().scheduleSyncRepeatingTask(getInstance(), new Runnable()
	    	  {
	    	    public void run()
	    	    {
	    	      // The lobby countdown may have begun the game first; this countdown then stops.
	    	      if(!UHCState.isState(UHCState.WAITING)) {
	    	        Bukkit.getScheduler().cancelTask(task);
	    	        return;
	    	      }
	    	      timer -= 1;
	    	      setLevel(timer);
	    	      // Chat announcements only at these values; "%time%" in cooldown-start is
	    	      // replaced, e.g. at 10, "&eStart in %time%" becomes "§eStart in 10".
	    	      if ((timer == 60) || (timer == 50) || (timer == 40) || (timer == 30) || (timer == 20) || (timer == 15) || (timer == 10) || (timer == 9) || (timer == 8) || (timer == 7) || (timer == 6) || (timer == 5) || (timer == 4) || (timer == 3) || (timer == 2) || (timer == 1))
	    	      {
	    	        for (UUID uuid : getInstance().playerInGame)
	    	        {
	    	          Player pl = Bukkit.getPlayer(uuid);
	    	          pl.sendMessage(config.getString("cooldown-start").replace("&", "§").replace("%time%",timer+""));
	    	        }
	    	        // When the waiting board is enabled, it is redrawn for the caller and for each
	    	        // in-game player at announcement ticks.
	    	        if(config.getBoolean("Scoreboard.Waiting.enable") == true){
			    	    getInstance().waitScoreboard(p);
			    	    for (UUID uuid : getInstance().playerInGame)
				        {
			    	          Player pl = Bukkit.getPlayer(uuid);
			    	          getInstance().waitScoreboard(pl);
	    	        }
			    	}
	    	      }
	    	      // From 30 down to 1 the waiting board is redrawn every second when enabled.
	    	      if(((timer == 30) || (timer == 29) || (timer == 28) || (timer == 27) || (timer == 26) || (timer == 25) || (timer == 24) || (timer == 23) || (timer == 22) || (timer == 21) || (timer == 20) || (timer == 19) || (timer == 18) || (timer == 17) || (timer == 16) || (timer == 15) || (timer == 14) || (timer == 13) || (timer == 12) || (timer == 11) || (timer == 10) || (timer == 9) || (timer == 8) || (timer == 7) || (timer == 6) || (timer == 5) || (timer == 4) || (timer == 3) || (timer == 2) || (timer == 1)) && (config.getBoolean("Scoreboard.Waiting.enable") == true)){
		    	    		waitScoreboard(p);
		    	    		for (UUID uuid : getInstance().playerInGame)
					        {
				    	          Player pl = Bukkit.getPlayer(uuid);
				    	          waitScoreboard(pl);
		    	    		}
	    	    	}
	    	      // At zero the task cancels itself before starting the border shrink, so this
	    	      // branch runs once.
	    	      if (timer == 0)
	    	      {
	    	        Bukkit.getScheduler().cancelTask(task);
	    	        BorderTask.BorderShrink();
	    	        for (UUID uuid : getInstance().playerInGame)
	    	        {
	    	          Player pl = Bukkit.getPlayer(uuid);
	    	          pl.sendMessage(config.getString("start-message").replace("&", "§"));
	    	          new Sounds(pl).playSound(Sound.ENDERDRAGON_DEATH);
	    	          getInstance().giveMeetUp(pl);
	    	        }
	    	        // Called after every in-game player has received the start message, sound and
	    	        // kit.
	    	        UHCGame.start();
	    	        // The in-game scoreboard is sent only if its config flag is true, to the
	    	        // caller first and then to each listed player.
	    	        if(config.getBoolean("Scoreboard.InGame.enable") == true){
		    	    getInstance().gameScoreboard(p);
		    	    for (UUID uuid : getInstance().playerInGame)
			        {
		    	          Player pl = Bukkit.getPlayer(uuid);
		    	          getInstance().gameScoreboard(pl);
    	        }
		    	}
	    	      }
	    	    }
	    	  }, 20L, 20L);
	    }
}
