// Stand-in for the Bukkit API's CraftItemEvent: the current item is what the player takes from the result slot.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends Event {
    private final Recipe recipe;
    private ItemStack currentItem;

    public CraftItemEvent(Recipe recipe) {
        this.recipe = recipe;
        this.currentItem = recipe.getResult();
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(ItemStack item) {
        currentItem = item;
    }
}
