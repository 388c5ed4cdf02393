/*
 * Runs the plug-in end to end on a console server over a fresh temporary plugins folder, typing
 * lines as a user would. Each test checks either the printed text or the saved playerdata.yml.
 * type clears the captured output, feeds the lines in and returns what was printed. The file holds
 * only what was saved, so most checks go through statAfterStop, whose stop runs the plug-in's
 * onDisable save; later stat calls in the same test read that file.
 */
package co.velteto.playerstats;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

// The jobs, through the plug-in as the stand-in server loads it, typed as a user types them.
public class PlayerStatsTest {
    /**
     * A new folder for each test, so every run starts with no config.yml or playerdata.yml.
     */
    @Rule public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        server = new Server(plugins.getRoot(), new PrintStream(out, true));
        server.load(getClass().getClassLoader());
    }

    // What the server prints for the lines, colour codes left out.
    private String type(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        // Each section sign and the code char after it are dropped, so that section sign, 6, then
        // "Joined: " becomes just "Joined: ".
        return out.toString().replaceAll("\u00a7.", "");
    }

    private File file(String name) { return new File(plugins.getRoot(), "PlayerStats/" + name); }

    /**
     * Reads the file anew on each call; a missing file or key gives 0.
     */
    private int stat(String path) { return YamlConfiguration.loadConfiguration(file("playerdata.yml")).getInt("players." + path); }

    private int statAfterStop(String path) {
        server.stop();
        return stat(path);
    }

    @Test
    public void startWritesTheDefaultConfig() {
        assertTrue(file("config.yml").exists());
    }

    @Test
    public void firstJoinMakesTheSectionLaterJoinsCount() {
        type("join Alice", "join Bob", "join Alice");
        assertEquals(2, statAfterStop("Alice.times_joined"));
        assertEquals(1, stat("Bob.times_joined"));
        assertNotNull(YamlConfiguration.loadConfiguration(file("playerdata.yml")).get("players.Bob.damage_taken"));
    }

    @Test
    public void onlyPlayerDeathsCount() {
        // 20 damage takes a player from 20 health to 0, which is a death; the zombie, which is not
        // a player, also dies but gets no deaths entry.
        type("join Alice", "hurt Alice 20", "hit Alice Zombie 20");
        assertEquals(1, statAfterStop("Alice.deaths"));
        assertEquals(0, stat("Zombie.deaths"));
    }

    @Test
    public void playerHitsAddDamageAndTheKillingHitAKill() {
        // Bob drops from 20 to 12.5 to 0 over the two hits, so the second hit is the kill; the
        // zombie's death adds neither a kill nor its 20 damage.
        type("join Alice", "join Bob", "hit Alice Bob 7.5", "hit Alice Bob 12.5", "hit Alice Zombie 20");
        assertEquals(20, statAfterStop("Alice.damage_dealt"));
        assertEquals(1, stat("Alice.kills"));
    }

    @Test
    public void everyDamageTakenCounts() {
        type("join Alice", "join Bob", "hurt Alice 3", "hit Bob Alice 2");
        assertEquals(5, statAfterStop("Alice.damage_taken"));
    }

    @Test
    public void blocksBrokenAndPlacedCount() {
        type("join Alice", "break Alice", "break Alice", "place Alice");
        assertEquals(2, statAfterStop("Alice.blocks_broken"));
        assertEquals(1, stat("Alice.blocks_placed"));
    }

    @Test
    public void playtimeCountsEachMinute() {
        // The task first runs at tick 1200 and next at 2400, so 2399 ticks give exactly one run.
        type("join Alice", "tick 2399");
        assertEquals(1, statAfterStop("Alice.playtime"));
    }

    @Test
    public void statsShowTheMessageWithoutUsage() {
        // Alice has 1 join, 7.5 dealt shown as 7, one death from 20 damage, 0 kills so K/D 0.0, XP
        // 2*0+7 = 7 and the balance set with money.
        String shown = type("join Alice", "join Bob", "money Alice 12.5", "hit Alice Bob 7.5", "hurt Alice 20", "as Alice playerstats");
        // out still holds the unstripped text here, so this checks the colour codes themselves.
        assertTrue(out.toString().startsWith("[Alice] \u00a76Joined: \u00a7f"));
        assertTrue(shown.endsWith(" Joins: 1 Playtime: 0 min Kills: 0 Deaths: 1 K/D: 0.0 Damage dealt: 7 Damage taken: 20 Placed: 0 "
                + "Broken: 0 XP to level: 7 Balance: 12.5\n"));
        // Two arguments make the command fail, and the server then sends the usage from
        // plugin.yml.
        assertEquals("[Alice] /playerstats [player|reload|reset <player>]\n", type("as Alice playerstats a b"));
    }

    @Test
    public void killDeathRatioIsTheKillsUntilADeath() {
        // With no deaths, K/D shows the kill count as an integer; after one death it is 2 / 1 =
        // 2.0.
        assertTrue(type("join Alice", "join Bob", "hit Alice Bob 20", "hit Alice Bob 20", "as Alice playerstats").contains("K/D: 2 "));
        assertTrue(type("hurt Alice 20", "as Alice playerstats").contains("K/D: 2.0 "));
    }

    @Test
    public void statsOfAnotherPlayerOnlyWhenOnline() {
        // Lower-case bob still finds Bob, because the server matches names without regard to case.
        assertTrue(type("join Alice", "join Bob", "break Bob", "as Alice playerstats bob").contains("Broken: 1 "));
        assertEquals("[Alice] That player is not online!\n", type("as Alice playerstats Carol"));
    }

    @Test
    public void reloadReadsTheFilesAgain() throws IOException {
        type("join Alice", "as Alice playerstats");
        Files.writeString(file("config.yml").toPath(), "PlayerStatsMessage: '{TIMES_JOINED} joins'");
        assertEquals("Successfuly reloaded configuration files!\n[Alice] 1 joins\n", type("playerstats reload", "as Alice playerstats"));
    }

    @Test
    public void resetClearsAnOnlinePlayerAndSaves() {
        assertEquals("Successfuly reset player's statistics!\nThat player is not online!\n",
                type("join Alice", "join Alice", "break Alice", "playerstats reset alice", "playerstats reset Carol"));
        // The file is read without a stop, so the reset itself wrote it.
        assertEquals(1, stat("Alice.times_joined"));
        assertEquals(0, stat("Alice.blocks_broken"));
    }

    @Test
    public void adminFormsNeedThePermission() {
        assertEquals("[Alice] Insufficient permissions!\n[Alice] Insufficient permissions!\n",
                type("join Alice", "as Alice playerstats reload", "as Alice playerstats reset Alice"));
        assertEquals("[Alice] Successfuly reset player's statistics!\n", type("op Alice", "as Alice playerstats reset Alice"));
    }

    @Test
    public void aRestartKeepsTheStats() throws Exception {
        type("join Alice");
        server.stop();
        start();
        type("join Alice");
        assertEquals(2, statAfterStop("Alice.times_joined"));
    }
}
