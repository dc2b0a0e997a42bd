/*
 * Checks what enabling the plugin leaves behind: its data files, the bStats config, the crafting
 * recipe, event registration and the update splash. It also checks that stopping the server
 * removes the recipe and disables the plugin.
 */
package com.gallano.timeinabottle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.NamespacedKey;
import org.junit.Test;

public class PluginLifecycleTest extends ServerTest {

    @Test
    public void enableWritesFilesAndRegistersAndDisableUndoesIt() throws Exception {
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("lang.yml").isFile());
        assertTrue(new File(folder.getRoot(), "plugins/bStats/config.yml").isFile());
        NamespacedKey recipe = new NamespacedKey(plugin, "time_in_a_bottle");
        assertTrue(server.hasRecipe(recipe));
        assertTrue(output().contains("Registering events..."));
        // No update server answered: the splash shows N/A.
        assertTrue(output().contains("Latest version: N/A"));
        assertTrue(run("tiab").contains("/tiab getbottle"));

        // After the stop, the log shows the events unregistered and the recipe is gone.
        server.stop();

        assertTrue(output().contains("Unregistering events..."));
        assertFalse(server.hasRecipe(recipe));
        assertFalse(plugin.isEnabled());
    }
}
