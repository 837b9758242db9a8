/*
 * Runs the plugin end to end inside the in-memory Server. Each test wipes the working folder and
 * starts a Server that loads the plugin from the test classpath. It then feeds console lines such
 * as join, op, tick, kill and /meetup, and checks what was printed, the files written, the
 * sidebars and the plugin's state. System.out is swapped for a buffer before each test and
 * restored after it, so run returns only what was printed since its previous call.
 */
package fr.dortatra.uhcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the stand-in server in its folder (target/run) with the console lines an admin types.
 */
public class UHCMeetUpTest {

	/**
	 * The real console, kept so that restoreConsole can put it back after cleanServerFolder swaps
	 * System.out.
	 */
	private static final PrintStream CONSOLE = System.out;
	/**
	 * The plugin writes its config here, which the first test checks; start writes it first when a
	 * test needs other settings.
	 */
	private static final File CONFIG = new File("plugins/UHCMeetUp/config.yml");
	/**
	 * Collects all output; run empties it after each read.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private JavaPlugin plugin;

	@Before
	public void cleanServerFolder() {
		// Removing the plugin and world folders and server.properties makes each server start as
		// on a first run; one test calls this again between servers.
		for (String folder : new String[] { "plugins", "UHCMeetUp_WORLD", "world" }) UHCMeetUp.deleteWorld(new File(folder));
		new File("server.properties").delete();
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(CONSOLE);
	}

	/** Starts the server with the plugin from the test classpath, after writing config, if any; gives what it printed. */
	private String start(String config) throws Exception {
		// With null the plugin writes its own config, equal to the bundled /config.yml; otherwise
		// the given YAML is in place before onEnable reads it.
		if (config != null) {
			CONFIG.getParentFile().mkdirs();
			Files.write(CONFIG.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		server = new Server();
		// Resolving "." against plugin.yml gives the test classes' root folder, which the server
		// loads the plugin's classes from by itself.
		plugin = server.load(new URL(getClass().getResource("/plugin.yml"), "."));
		return run();
	}

	/** Runs console lines; gives what was printed since the last call. */
	private String run(String... lines) {
		// Lines run in order; "tick n" advances the scheduler n ticks, at 20 ticks a second.
		for (String line : lines) server.run(line);
		String printed = out.toString();
		out.reset();
		return printed;
	}

	private static void assertHas(String printed, String... parts) {
		for (String part : parts) assertTrue(part + " not in:\n" + printed, printed.contains(part));
	}

	private boolean state(String name) throws Exception {
		// The server loads the plugin's own classes itself, so this test's UHCState is a different
		// class; reflection reaches the copy the plugin really changes.
		Class<?> state = plugin.getClass().getClassLoader().loadClass("fr.dortatra.uhcm.game.UHCState");
		return (Boolean) state.getMethod("isState", state).invoke(null, state.getField(name).get(null));
	}

	private List<?> playerInGame() throws Exception {
		// Read by reflection for the same reason: a public field of the plugin object.
		return (List<?>) plugin.getClass().getField("playerInGame").get(plugin);
	}

	/** The sidebar's title, then its lines top to bottom. */
	private List<String> sidebar(String name) {
		Objective sidebar = server.getPlayer(name).scoreboard.getObjective(DisplaySlot.SIDEBAR);
		List<String> shown = new ArrayList<String>(sidebar.getLines());
		shown.add(0, sidebar.getDisplayName());
		// Strips colour codes, including the §r suffixes that SimpleScoreboard adds to repeated
		// lines, so both " §r" and " " compare as " ".
		shown.replaceAll(line -> line.replaceAll("§.", ""));
		return shown;
	}

	private void forceStart() {
		// /meetup start needs A to be op; 620 ticks is 31 seconds, enough for the forced countdown
		// seen in the admin test (30 seconds) to start the game.
		run("op A", "A /meetup start", "tick 620");
	}

	@Test
	public void enableWritesTheConfigAndServerPropertiesAndMakesANewWorld() throws Exception {
		// A file left in the old world folder; enabling must remove it before the world is made
		// again.
		File leftover = new File("UHCMeetUp_WORLD/level.dat");
		leftover.getParentFile().mkdirs();
		leftover.createNewFile();
		assertHas(start(null), "#> Successfull loaded! <#");
		assertFalse(leftover.exists());
		assertTrue(new File("UHCMeetUp_WORLD").isDirectory());
		assertEquals("UHCMeetUp_WORLD", Bukkit.getWorld("UHCMeetUp_WORLD").getName());
		Yaml yaml = new Yaml();
		// Compared as parsed YAML, so layout differences between the bundled and written files do
		// not matter.
		assertEquals((Object) yaml.load(getClass().getResourceAsStream("/config.yml")), yaml.load(new FileInputStream(CONFIG)));
		Properties properties = new Properties();
		properties.load(new FileInputStream("server.properties"));
		// Values the plugin writes on enable, read back with java.util.Properties.
		assertEquals("FLAT", properties.getProperty("level-type"));
		assertEquals("false", properties.getProperty("generate-structures"));
		assertTrue(state("WAITING"));
	}

	@Test
	public void aLobbyJoinTeleportsToTheSpawnAndShowsTheWaitingSidebar() throws Exception {
		start(null);
		// One player online out of the server's default max-players of 20, as no server.properties
		// sets it.
		assertEquals("[all] A joined the game (1/20)\n", run("join A"));
		assertEquals(1, playerInGame().size());
		assertEquals("world 0.5 64.0 0.5", server.getPlayer("A").getLocation().toString());
		run("join B");
		assertEquals(Arrays.asList("UHC MeetUp", "--------------------", " ", "Start in: 60", "Players: 2", " ", "--------------------", "Waiting for players..."), sidebar("A"));
	}

	@Test
	public void aJoinAfterTheStartIsKicked() throws Exception {
		start(null);
		run("join A");
		forceStart();
		assertHas(run("join C"), "C was kicked: The game has already started.\n");
		assertNull(server.getPlayer("C"));
	}

	@Test
	public void aQuitLeavesTheLobby() throws Exception {
		start(null);
		run("join A", "join B");
		assertEquals("[all] A left the game (1/20)\n", run("quit A"));
		assertEquals(1, playerInGame().size());
	}

	@Test
	public void theJoinThatMakesMinPlayerStartsTheCountdown() throws Exception {
		start(null);
		run("join A");
		// One player is below min-player, so 100 ticks announce nothing.
		assertEquals("", run("tick 100"));
		StringBuilder announced = new StringBuilder();
		// Word 5 of "[A] The game starts in 60 seconds." is the number. The quit and rejoin of B
		// must neither restart nor double the announcements; 100 + 1100 ticks after B's first join
		// is 60 seconds.
		for (String line : run("join B", "tick 100", "quit B", "join B", "tick 1100").split("\n")) if (line.startsWith("[A] The game starts in ")) announced.append(line.split(" ")[5]).append(' ');
		assertEquals("60 50 40 30 20 15 10 9 8 7 6 5 4 3 2 1 ", announced.toString());
		// The level shows the seconds left: 1 after 1200 ticks, and the game starts 20 ticks
		// later.
		assertEquals(1, server.getPlayer("A").level);
		assertHas(run("tick 20"), "[A] The game has started, good luck!\n[A] sound ENDERDRAGON_DEATH\n[A] Your kit was given.\n");
		assertHas(run("show A"), "slot 8: FLINT_AND_STEEL x1", "sidebar: UHC MeetUp");
		// The first border stage comes 20 ticks after the start.
		assertHas(run("tick 20"), "[all] The border is now 150x150.");
	}

	@Test
	public void meetupWithoutAdminShowsOnlyTheInfo() throws Exception {
		start(null);
		run("join A");
		assertHas(run("A /meetup"), "[A]  Version: 1.0.0");
		// Without op, /meetup start only answers with the usage line, and nothing starts in 700
		// ticks.
		assertEquals("[A] /meetup\n", run("A /meetup start", "tick 700"));
	}

	@Test
	public void meetupAdminSetsTheSpawnStartsAndEndsTheGame() throws Exception {
		// min-player 5 keeps two players in the lobby, so only a force start can begin the game.
		start("min-player: 5\n");
		run("join A", "op A");
		assertHas(run("A /meetup"), "[A] Installation commands:", "[A]  /meetup end - To stop the game.");
		assertEquals("[A] Need mor arguments: /meetup set [waiting, world]\n[A] /meetup\n", run("A /meetup set"));
		server.getPlayer("A").teleport(new Location(Bukkit.getWorld("world"), 10, 70, -5));
		run("A /meetup set waiting");
		// set waiting writes the admin's position into config.yml, and later joins are sent there.
		assertHas(new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8), "x: 10.0", "y: 70.0", "z: -5.0");
		run("join B");
		assertEquals("world 10.0 70.0 -5.0", server.getPlayer("B").getLocation().toString());
		// The first force start announces 30 seconds.
		assertHas(run("A /meetup start", "tick 20"), "[A] Force starting...", "[B] The game starts in 30 seconds.");
		// The second force start runs beside the first: 200 ticks after it, its own countdown
		// announces 20 (30 minus 10 seconds).
		assertHas(run("tick 180", "A /meetup start", "tick 200"), "[A] Force starting...", "[B] The game starts in 20 seconds.");
		// A level of 11 follows the first countdown, 20 seconds in, not the second one, which
		// would be near 20.
		assertEquals(11, server.getPlayer("B").level);
		// The game starts 620 ticks after the first force start, from the countdown that ends
		// first.
		assertHas(run("tick 220"), "[B] The game has started, good luck!", "[B] Your kit was given.");
		assertEquals("[A] The game has already started.\n", run("A /meetup start"));
		assertHas(run("A /meetup end"), "[all] Game ended by an administrator!", "A was kicked: Game ended by an administrator!",
				"B was kicked: Game ended by an administrator!", "Successfull disabled");
		assertTrue(server.stopped);
	}

	@Test
	public void theKitFollowsSettingsKits() throws Exception {
		start("Settings:\n  Kits:\n    arrow: 16\n    fire-enchant-sword: true\n    flint: false\n");
		run("join A");
		forceStart();
		String kit = run("show A");
		assertHas(kit, "slot 0: DIAMOND_SWORD x1 {DAMAGE_ALL=3, FIRE_ASPECT=1}", "slot 1: FISHING_ROD x1", "slot 2: BOW x1 {ARROW_DAMAGE=2}\n",
				"slot 3: WATER_BUCKET x1", "slot 4: WATER_BUCKET x1", "slot 5: GOLDEN_APPLE x3\n", "slot 6: GOLDEN_APPLE x2 \"Golden Head!\"",
				"slot 7: COBBLESTONE x64", "slot 9: ARROW x16", "armour: DIAMOND_BOOTS x1 {PROTECTION_ENVIRONMENTAL=1}",
				"armour: DIAMOND_LEGGINGS x1 {PROTECTION_PROJECTILE=2}", "armour: DIAMOND_CHESTPLATE x1 {PROTECTION_PROJECTILE=2}",
				"armour: DIAMOND_HELMET x1 {PROTECTION_ENVIRONMENTAL=1}");
		// flint: false leaves slot 8, the flint and steel, empty.
		assertFalse(kit.contains("slot 8"));
		assertHas(new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8), "arrow: 16", "golden-apple: 3");
	}

	/** Each second of the PvP countdown: pvp-message to every player, from 5 down to 1, then PvP opens. */
	private void assertPvpCountdown(String... players) throws Exception {
		// Second 0 is the tick that PvP opens; each loop checks 19 quiet ticks, then the messages
		// of the 20th.
		for (int second = 5; second >= 0; second--) {
			assertTrue(state("PREGAME"));
			assertFalse(run("tick 19").contains("PvP"));
			StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
			for (String p : players) expected.append(second > 0 ? "[" + p + "] PvP opens in " + second + " seconds.\n" : "[" + p + "] sound WITHER_SPAWN\n[" + p + "] PvP is now open!\n");
			// Splitting after each newline keeps the \n on every line, so the kept lines compare
			// whole against expected.
			for (String line : run("tick 1").split("(?<=\n)")) if (line.contains("PvP") || line.contains("WITHER")) shown.append(line);
			assertEquals(expected.toString(), shown.toString());
		}
		assertTrue(state("INGAME"));
		// No further PvP lines in 10 seconds, so the countdown ran only once.
		assertFalse(run("tick 200").contains("PvP"));
	}

	@Test
	public void theStartScattersAndCountsDownToPvp() throws Exception {
		start(null);
		run("join A");
		forceStart();
		Player a = server.getPlayer("A");
		// When forceStart returns, the effects have 9 ticks left, so they end well before PvP
		// opens 100 ticks later.
		assertEquals("[SLOW 9 ticks, amplifier 999, SLOW_DIGGING 9 ticks, amplifier 999, JUMP 9 ticks, amplifier 999]", a.effects.toString());
		Location at = a.getLocation();
		assertEquals("UHCMeetUp_WORLD", at.getWorld().getName());
		// Scattered on the new world at y 128, with x from 0 to 144 and z from -144 to 0.
		assertTrue(at.getX() >= 0 && at.getX() <= 144 && at.getY() == 128 && at.getZ() >= -144 && at.getZ() <= 0);
		assertPvpCountdown("A");
	}

	@Test
	public void pvpOpensOnceWithTwoPlayersWhicheverWayTheGameStarts() throws Exception {
		start(null);
		// 1220 ticks: the 60-second lobby countdown (1200) plus 20.
		run("join A", "join B", "tick 1220");
		assertPvpCountdown("A", "B");
		// Each way needs a fresh folder and server, so the @Before step is called by hand.
		cleanServerFolder();
		start("min-player: 5\n");
		run("join A", "join B");
		forceStart();
		assertPvpCountdown("A", "B");
		// A force start during the lobby countdown: the one that ends first starts the game, the other stops.
		for (int wait : new int[] { 200, 1000 }) {
			cleanServerFolder();
			start(null);
			// With wait 200, the force start ends first, 620 ticks later, while the lobby
			// countdown still has 1020 to go. With wait 1000, the lobby countdown ends first,
			// after min(620, 220) = 220 ticks.
			run("join A", "join B", "op A", "tick " + wait, "A /meetup start", "tick " + Math.min(620, 1220 - wait));
			assertPvpCountdown("A", "B");
			// The countdown that lost must not start the game a second time.
			assertFalse(run("tick 200").contains("The game has started"));
		}
	}

	@Test
	public void damageAndBuildingAreGuardedByTheState() throws Exception {
		start(null);
		run("join A");
		// In the lobby, damage, placing and breaking are all cancelled.
		assertEquals("A damage cancelled: true\nA place cancelled: true\nA break cancelled: true\n", run("damage A", "place A", "break A"));
		forceStart();
		// After the start, building is allowed but damage stays off until PvP opens.
		assertEquals("A damage cancelled: true\nA place cancelled: false\nA break cancelled: false\n", run("damage A", "place A", "break A"));
		// 120 ticks covers the 5-second PvP countdown.
		run("tick 120");
		assertEquals("A damage cancelled: false\nA place cancelled: false\nA break cancelled: false\n", run("damage A", "place A", "break A"));
	}

	@Test
	public void theLastKillWinsAndStopsTheServer() throws Exception {
		start(null);
		// 1220 ticks to the start plus 120 until PvP is open.
		run("join A", "join B", "tick 1340");
		assertHas(run("kill B A"), "[A] sound WITHER_DEATH\n[B] sound WITHER_DEATH\n", "[all] B was killed by A.\n[all] ",
				"B was kicked: You were killed by A.", "[A] sound WITHER_DEATH\n[A] You win this game.");
		assertTrue(state("END"));
		// The victim leaves playerInGame, so only the winner is left.
		assertEquals(1, playerInGame().size());
		assertEquals("Kills: 1", sidebar("A").get(4));
		// Nothing happens for 200 ticks after the win; the kick and shutdown come in the next 20.
		assertEquals("", run("tick 200"));
		assertHas(run("tick 20"), "A was kicked: Game finished!", "Successfull disabled");
		assertTrue(server.stopped);
	}

	@Test
	public void theBorderShrinksInFiveStagesThenStops() throws Exception {
		start(null);
		run("join A");
		forceStart();
		World world = Bukkit.getWorld("UHCMeetUp_WORLD");
		// Each pair holds the ticks since the stage before it and the new border side: 20 ticks
		// after the start for 150, then 5 minutes (6000) for 100, then 3 minutes (3600) for each
		// of the rest.
		int[][] stages = { { 20, 150 }, { 6000, 100 }, { 3600, 50 }, { 3600, 25 }, { 3600, 10 } };
		for (int[] stage : stages) {
			assertFalse(run("tick " + (stage[0] - 1)).contains("border"));
			assertHas(run("tick 1"), "[all] The border is now " + stage[1] + "x" + stage[1] + ".");
			// The bedrock wall stands two blocks past the side length from the centre: for 150 it
			// is at 152, while 151 stays air.
			int wall = stage[1] + 2;
			for (int[] side : new int[][] { { wall, 0 }, { -wall, 0 }, { 0, wall }, { 0, -wall }, { wall, wall } }) assertEquals(Material.BEDROCK, world.getBlockAt(side[0], 64, side[1]).getType());
			assertEquals(Material.AIR, world.getBlockAt(wall - 1, 64, 0).getType());
		}
		// After the fifth stage no more border messages come, even in 100 seconds.
		assertFalse(run("tick 2000").contains("border"));
	}

	@Test
	public void theInGameSidebarShowsBorderKillsAndPlayers() throws Exception {
		start(null);
		run("join A");
		forceStart();
		assertEquals(Arrays.asList("UHC MeetUp", "--------------------", " ", "Border: 150x150", "Kills: 0", "Players: 1", " ", "--------------------", "Good luck!"), sidebar("A"));
	}

	@Test
	public void aKillRefreshesTheSidebarsWithoutTheVictimAndWithTheBorderInForce() throws Exception {
		start(null);
		// 1220 ticks to the start, then 6020 ticks, so the second stage (100x100, 6000 ticks after
		// the first stage at tick 20) is in force when C dies.
		run("join A", "join B", "join C", "tick 1220", "tick 6020");
		assertHas(run("kill C A"), "[all] 2 players alive.");
		assertTrue(state("INGAME"));
		// Items 3 to 5 are Border, Kills and Players, after the title, the rule and the blank
		// line.
		for (String name : new String[] { "A", "B" }) assertEquals(Arrays.asList("Border: 100x100", "Kills: " + (name.equals("A") ? 1 : 0), "Players: 2"), sidebar(name).subList(3, 6));
	}

	@Test
	public void stopDeletesTheWorldAndKicksEveryone() throws Exception {
		start(null);
		run("join A");
		// stop kicks with an empty reason, and onDisable prints its message.
		assertHas(run("stop"), "A was kicked: \n", "#> Successfull disabled <#");
		assertFalse(new File("UHCMeetUp_WORLD").exists());
		assertNull(Bukkit.getWorld("UHCMeetUp_WORLD"));
		assertTrue(server.stopped);
	}
}
