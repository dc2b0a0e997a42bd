package com.gallano.timeinabottle;

import com.gallano.timeinabottle.misc.CommandHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plugin from the test classpath, as it loads a plugin jar,
 * and captures what the server prints.
 */
public abstract class ServerTest {
    /**
     * Each test gets a fresh folder, so files written by an earlier test never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInServer server;
    protected TimeInABottle plugin;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void startServer() throws Exception {
        // Nothing listens there, so the update check ends at once without a result.
        System.setProperty("timeinabottle.update-url", updateUrl());
        // startServer can run again within one test after a restart. Capturing twice would save
        // the capture stream as the console and lose the real one.
        if (console == null) {
            console = System.out;
            // Autoflush is on, so output() sees each line as soon as it is printed.
            System.setOut(new PrintStream(output, true, "UTF-8"));
        }
        server = new StandInServer(new File(folder.getRoot(), "plugins"));
        server.start(getClass().getClassLoader());
        // The plugin is read from the static field set when it enables.
        plugin = TimeInABottle.TIME_IN_A_BOTTLE;
    }

    /**
     * Subclasses override this to point the update check at a local server.
     */
    protected String updateUrl() throws Exception {
        return "http://127.0.0.1:9/";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // This restores the real System.out for the next test.
        System.setOut(console);
    }

    /** Everything printed so far, without colour codes. */
    protected String output() {
        return ChatColor.stripColor(new String(output.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Runs console lines and returns what they printed. */
    protected String run(String... lines) throws Exception {
        // Both offsets come from the stripped text, so the substring is exactly what these lines
        // printed.
        int from = output().length();
        for (String line : lines) {
            server.console(line);
        }
        return output().substring(from);
    }

    protected File dataFile(String name) {
        return new File(folder.getRoot(), "plugins/TimeInABottle/" + name);
    }

    protected Block block(int x, int y, int z) {
        return server.world.getBlockAt(x, y, z);
    }

    protected ItemStack slot(String player, int slot) {
        return Bukkit.getPlayer(player).getInventory().getContents()[slot];
    }

    /** The seconds stored in a bottle, read on the server thread. */
    protected int storedTime(String player, int slot) throws Exception {
        return server.call(() -> new CommandHandler().getBottleTime(slot(player, slot)));
    }
}
