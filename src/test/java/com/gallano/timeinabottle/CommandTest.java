/*
 * Runs the /tiab subcommands from the console and from players with and without operator rights.
 * It checks the messages, inventories, stored times and flags each one leaves behind. The edit
 * helper rewrites the plugin's data files, so the reload tests see the changed text and cost.
 */
package com.gallano.timeinabottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandTest extends ServerTest {

    private void edit(String file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(dataFile(file).toPath()), StandardCharsets.UTF_8);
        // Failing when the text is absent stops a changed default file from turning the edit into
        // a replace that changes nothing.
        assertTrue(text.contains(from));
        Files.write(dataFile(file).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void helpForPlayersAndTheConsole() throws Exception {
        run("join Steve op", "join Bob");
        assertTrue(run("tiab").contains("/tiab addtime <seconds>"));
        // The subcommand list goes to an op player, and it also shows for an unknown subcommand.
        assertTrue(run("cmd Steve tiab").contains("[to Steve] /tiab givebottle <player>"));
        assertTrue(run("cmd Steve tiab nonsense").contains("[to Steve] /tiab reload"));
        // A player without operator rights gets the permission message instead of help.
        assertTrue(run("cmd Bob tiab").contains("[to Bob] [TIAB] You do not have permission to do that."));
    }

    @Test
    public void getBottleGivesUniqueBottles() throws Exception {
        run("join Steve op", "join Alex", "perm Alex timeinabottle.tiab");
        assertTrue(run("cmd Steve tiab getbottle").contains("[to Steve] [TIAB] You received a Time In A Bottle."));
        run("cmd Steve tiab getbottle");
        ItemStack first = slot("Steve", 0);
        ItemStack second = slot("Steve", 1);
        assertEquals("Time In A Bottle", ChatColor.stripColor(first.getItemMeta().getDisplayName()));
        assertEquals(1, first.getAmount());
        assertNotEquals(first.getItemMeta().getLore().get(5), second.getItemMeta().getLore().get(5));

        // Holding timeinabottle.tiab alone does not let a player take a bottle, so slot 0 stays
        // empty.
        assertTrue(run("cmd Alex tiab getbottle").contains("You do not have permission"));
        assertNull(slot("Alex", 0));

        // Slots 2 to 35 take 64 dirt each, so together with both bottles all 36 main slots are
        // full.
        for (int i = 2; i < 36; i++) {
            run("give Steve dirt 64");
        }
        assertTrue(run("cmd Steve tiab getbottle").contains("Your inventory is full."));
    }

    @Test
    public void giveBottleFromAPlayerAndTheConsole() throws Exception {
        run("join Steve op", "join Alex");
        String out = run("cmd Steve tiab givebottle Alex");
        assertTrue(out.contains("[to Steve] [TIAB] You gave Alex a Time In A Bottle."));
        assertTrue(out.contains("[to Alex] [TIAB] You received a Time In A Bottle."));
        assertTrue(run("cmd Steve tiab givebottle Nobody").contains("[to Steve] [TIAB] Player Nobody is not online."));

        assertTrue(run("tiab givebottle Alex").contains("You gave Alex a Time In A Bottle."));
        // The console's gift lands in slot 1 because the first gift already fills slot 0.
        assertNotNull(slot("Alex", 1));
        assertTrue(run("tiab givebottle Nobody").contains("Player Nobody is not online."));
        // Console givebottle without a name asks for one.
        assertTrue(run("tiab givebottle").contains("Name a player"));
    }

    @Test
    public void addTimeToTheHeldBottle() throws Exception {
        run("join Steve op", "cmd Steve tiab getbottle");
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds.
        assertTrue(run("cmd Steve tiab addtime 3725").contains("Added 1h 2m 5s (3725 seconds) to the bottle."));
        // The bottle also gains a second for every second it is carried.
        int stored = storedTime("Steve", 0);
        assertTrue(stored >= 3725 && stored < 3730);
        assertTrue(ChatColor.stripColor(slot("Steve", 0).getItemMeta().getLore().get(0)).startsWith("Stored time: 1h 2m "));

        assertTrue(run("cmd Steve tiab addtime ten").contains("That is not a number of seconds."));
        assertTrue(run("cmd Steve tiab addtime").contains("Name the seconds to add"));
        // Bad or missing arguments add nothing; the bottle gains at most its carried seconds.
        assertTrue(storedTime("Steve", 0) < stored + 3);

        // Slot 3 is empty here, so the player holds nothing.
        run("hold Steve 3");
        assertTrue(run("cmd Steve tiab addtime 5").contains("Hold a Time In A Bottle in your hand."));
        // The dirt lands in slot 1, next to the bottle, and is then held, so an item that is not a
        // bottle is refused too.
        run("give Steve dirt", "hold Steve 1");
        assertTrue(run("cmd Steve tiab addtime 5").contains("Hold a Time In A Bottle in your hand."));
    }

    @Test
    public void reloadAppliesEditedFiles() throws Exception {
        run("join Steve op", "setblock 0 64 0 wheat");
        edit("lang.yml", "You received a Time In A Bottle.", "Here is your bottle.");
        // The cost drops from 30 to 7, and the interact listener reads the new value after the
        // reload.
        edit("config.yml", "cost: 30", "cost: 7");
        assertTrue(run("tiab reload").contains("Reloaded config.yml and lang.yml."));

        assertTrue(run("cmd Steve tiab getbottle").contains("Here is your bottle."));
        run("cmd Steve tiab addtime 10", "click Steve 0 64 0");
        // The 10 seconds added, plus a few carried seconds, minus the 7-second cost, stays under
        // 6.
        assertTrue(storedTime("Steve", 0) < 6);

        edit("lang.yml", "Here is your bottle.", "Another bottle.");
        // A reload from a player works as well and reports to that player.
        assertTrue(run("cmd Steve tiab reload").contains("[to Steve] [TIAB] Reloaded"));
        assertTrue(run("cmd Steve tiab getbottle").contains("Another bottle."));
    }

    @Test
    public void debugTogglesTheSharedFlag() throws Exception {
        run("join Steve op", "setblock 0 64 0 stone");
        assertTrue(run("cmd Steve tiab debug").contains("[broadcast] [TIAB] Debug mode enabled."));
        assertTrue(TimeInABottle.debugMode);
        // With debug on, an update broadcasts how long it took.
        server.call(() -> new com.gallano.timeinabottle.behaviour.TimedBlock(0, block(0, 64, 0)).UpdateBlock());
        assertTrue(output().contains("[broadcast] [TIAB] Updating timed block completed! Took: "));

        assertTrue(run("cmd Steve tiab debug").contains("Debug mode disabled."));
        assertFalse(TimeInABottle.debugMode);
        // Toggling debug is refused from the console.
        assertTrue(run("tiab debug").contains("Only players can do that."));
    }

    @Test
    public void placeholderApiFillsPlayerMessages() throws Exception {
        edit("lang.yml", "You received a Time In A Bottle.", "Enjoy it, %player_name%!");
        run("tiab reload", "join Alex op");
        // %player_name% in a message is filled with the receiving player's name.
        assertTrue(run("cmd Alex tiab getbottle").contains("[to Alex] [TIAB] Enjoy it, Alex!"));
    }
}
