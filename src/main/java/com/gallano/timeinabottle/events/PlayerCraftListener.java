package com.gallano.timeinabottle.events;

import com.gallano.timeinabottle.items.BottleItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

/**
 * Makes every crafted bottle unique, so crafted bottles never stack and each keeps its own time.
 */
public class PlayerCraftListener implements Listener {

	@EventHandler
	public void onPlayerCraft(CraftItemEvent event) {
		BottleItem bottleItem = new BottleItem();

		if (bottleItem.isBottle(event.getRecipe().getResult())) {
			bottleItem.makeItemUnique();
			// The result slot gets a fresh bottle with its own UUID instead of the recipe's shared
			// result.
			event.setCurrentItem(bottleItem.bottleItem);
		}
	}
}
