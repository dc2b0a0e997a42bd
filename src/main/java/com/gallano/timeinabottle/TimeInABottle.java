/*
 * Runs the plugin's enable and disable lifecycle for a Bukkit server. On enable it publishes the
 * instance statically, fills the multi-block plant table, loads language and config, then
 * registers the command, the bottle recipe, the timer tasks and three event listeners. Once setup
 * is done, it reports the update-check result. On disable it cancels the timer, removes the recipe
 * and clears references.
 */
package com.gallano.timeinabottle;

import com.gallano.fxcore.misc.UpdateChecker;
import com.gallano.timeinabottle.behaviour.MultiPlant;
import com.gallano.timeinabottle.behaviour.TimedBlock;
import com.gallano.timeinabottle.events.PlayerCraftListener;
import com.gallano.timeinabottle.events.PlayerInteractListener;
import com.gallano.timeinabottle.events.PlayerJoinEventListener;
import com.gallano.timeinabottle.items.BottleItem;
import com.gallano.timeinabottle.misc.CommandHandler;
import com.gallano.timeinabottle.misc.Config;
import com.gallano.timeinabottle.misc.Language;
import com.gallano.timeinabottle.tasks.DrawParticle;
import com.gallano.timeinabottle.tasks.UpdatePlayTime;
import com.gallano.timeinabottle.tasks.ticked.UpdateBlockTask;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class TimeInABottle extends JavaPlugin {
    /**
     * Static handle to the running plugin, assigned as the first step of onEnable.
     */
    public static TimeInABottle TIME_IN_A_BOTTLE = null;
    /**
     * Tracks blocks by their Block key; the reference is final, but the map's contents can change.
     */
    public final HashMap<Block, TimedBlock> timedBlocks = new HashMap<>();
    public static Boolean debugMode = false;
    private final int pluginId = 6825;
    /**
     * Keyed by a plant's Material; filled by populateMultiPlants during onEnable and set to null
     * in onDisable.
     */
    public HashMap<Material, MultiPlant> multiPlants = new HashMap<>();
    public PluginLogger logger = new PluginLogger(this);
    public Language language;
    public Config rawPluginConfig;
    public FileConfiguration pluginConfig;
    public UpdateChecker updateChecker;
    private Metrics metrics;
    /**
     * One java.util.Timer drives every repeating task, so all of them run on its single background
     * thread rather than the server thread.
     */
    private Timer timer = new Timer();
    private PlayerInteractListener playerInteractListener;
    private PlayerCraftListener playerCraftListener;
    private PlayerJoinEventListener playerJoinEventListener;
    private BottleItem bottleItem;
    private CommandHandler commandHandler;

    public void onEnable() {
        // Set before any other setup so the instance is already published when the components
        // below are created.
        TIME_IN_A_BOTTLE = this;

        // Load metrics
        this.metrics = new Metrics(this, pluginId);

        updateChecker = new UpdateChecker(416736, this);

        // Filled before the timer tasks start, so the table is complete when they first run.
        populateMultiPlants();

        logger.info("Loading Language And Config Files");

        // Language must exist before the first getMessage call below, so this step cannot move
        // after those log lines.
        language = new Language(this);
        rawPluginConfig = new Config(this);
        pluginConfig = rawPluginConfig.getConfig();

        logger.info(language.getMessage("register-commands"));

        commandHandler = new CommandHandler();

        // Bukkit returns null from getCommand when tiab is not declared in the plugin description.
        this.getCommand("tiab").setExecutor(commandHandler);

        logger.info(language.getMessage("register-recipes"));

        bottleItem = new BottleItem();
        bottleItem.registerBottleRecipe();

        logger.info(language.getMessage("register-tasks"));

        // Arguments are task, delay and period in milliseconds, so particles draw every 500 ms and
        // play time updates every second.
        timer.schedule(new DrawParticle(), 0, 500);
        timer.schedule(new UpdatePlayTime(this), 0, 1000);
        // Five block tasks get indexes 0 to 4 with periods shrinking from 25 ms to 2 ms; for
        // example, index 4 may run up to 500 times a second.
        timer.schedule(new UpdateBlockTask(this, 0), 0, 25);
        timer.schedule(new UpdateBlockTask(this, 1), 0, 12);
        timer.schedule(new UpdateBlockTask(this, 2), 0, 6);
        timer.schedule(new UpdateBlockTask(this, 3), 0, 3);
        timer.schedule(new UpdateBlockTask(this, 4), 0, 2);

        logger.info(language.getMessage("register-events"));

        playerInteractListener = new PlayerInteractListener();
        getServer().getPluginManager().registerEvents(playerInteractListener, this);
        playerCraftListener = new PlayerCraftListener();
        getServer().getPluginManager().registerEvents(playerCraftListener, this);
        playerJoinEventListener = new PlayerJoinEventListener();
        getServer().getPluginManager().registerEvents(playerJoinEventListener, this);

        logger.info("Vexbrook's Time In A Bottle v" + getDescription().getVersion() + " plugin enabled");

        // Any result other than UP_TO_DATE leads to the update splash.
        if (updateChecker.getUpdateCheckResult() != UpdateChecker.UpdateCheckResult.UP_TO_DATE) {
            HashMap<String, String> placeholders = new HashMap<>();
            String newVersion;
            String updateUrl;
            // Null version or URL values become N/A, so the placeholders never carry null into the
            // message.
            if (updateChecker.getLatestVersionString() != null) newVersion = updateChecker.getLatestVersionString(); else newVersion = "N/A";
            if (updateChecker.getResourceURL() != null) updateUrl = updateChecker.getResourceURL(); else updateUrl = "N/A";

            placeholders.put("{newVersion}", newVersion);
            placeholders.put("{updateUrl}", updateUrl);

            // Every line of the splash.update list message has its placeholders filled, and each
            // line is then printed to standard output.
            List<String> joinSplash = language.getListMessage("splash.update", placeholders);

            for (String message : joinSplash) {
                System.out.println(message);
            }
        } else {
            logger.info("Time in a bottle is up to date.");
        }
    }

    public void onDisable() {
        logger.info(language.getMessage("unregister-tasks"));

        // Cancelling stops all scheduled tasks; a cancelled Timer cannot accept new ones.
        timer.cancel();
        timer = null;

        logger.info(language.getMessage("unregister-recipes"));

        NamespacedKey recipeKey = new NamespacedKey(this, "time_in_a_bottle");
        // Removes the recipe registered under this plugin's namespace with the key
        // time_in_a_bottle.
        Bukkit.removeRecipe(recipeKey);

        logger.info(language.getMessage("unregister-events"));

        playerInteractListener = null;
        playerCraftListener = null;
        playerJoinEventListener = null;
        language = null;
        pluginConfig = null;
        metrics = null;

        multiPlants = null;

        logger.info("Vexbrook's Time In A Bottle v" + getDescription().getVersion() + " plugin disabled");
    }

    private void populateMultiPlants() {
        multiPlants.put(Material.BAMBOO, new MultiPlant(Material.BAMBOO, null, 16));
        multiPlants.put(Material.SUGAR_CANE, new MultiPlant(Material.SUGAR_CANE, null, 3));
        multiPlants.put(Material.CACTUS, new MultiPlant(Material.CACTUS, null, 3));
        multiPlants.put(Material.BAMBOO, new MultiPlant(Material.BAMBOO, null, 18));
        multiPlants.put(Material.TWISTING_VINES_PLANT, new MultiPlant(Material.TWISTING_VINES_PLANT, Material.TWISTING_VINES, null, 255));
        multiPlants.put(Material.KELP_PLANT, new MultiPlant(Material.KELP_PLANT, Material.KELP, null, 18));
        // The vine entries pass a downward Vector (0, -1, 0) as an extra argument, which the other
        // entries do not.
        multiPlants.put(Material.VINE, new MultiPlant(Material.VINE, null, 255, new Vector(0, -1, 0)));
        multiPlants.put(Material.WEEPING_VINES_PLANT, new MultiPlant(Material.WEEPING_VINES_PLANT, Material.WEEPING_VINES, null, 255, new Vector(0, -1, 0)));
    }
}
