/*
 * Builds the bottle item and its crafting recipe. The constructor names the stack and fills its
 * lore from the "bottle-lore" message with every time placeholder at zero. It then reserves two
 * hidden lines: index 2 holds the stored seconds and index 5 holds an identifier. makeItemUnique
 * writes that identifier into the same stack, and registerBottleRecipe crafts this stack from the
 * pattern and materials in the config.
 */
package com.gallano.timeinabottle.items;

import com.gallano.timeinabottle.TimeInABottle;
import com.gallano.timeinabottle.misc.Common;
import com.gallano.timeinabottle.misc.Config;
import com.gallano.timeinabottle.misc.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class BottleItem {

	private final Language language;
	private final Config config;
	private final Plugin plugin;

	// Time in a Bottle
	public String bottleName = Common.colorize("&eTime In A Bottle");
	public Material bottleMaterial = Material.EXPERIENCE_BOTTLE;

	/**
	 * Field initialisers run in declaration order, so bottleMaterial is already set when this
	 * stack is created.
	 */
	public ItemStack bottleItem = new ItemStack(bottleMaterial);

	public BottleItem() {
		// Reads the plugin's static instance, so its language and config must be loaded before any
		// BottleItem is built.
		this.plugin = TimeInABottle.TIME_IN_A_BOTTLE;
		this.language = TimeInABottle.TIME_IN_A_BOTTLE.language;
		config = TimeInABottle.TIME_IN_A_BOTTLE.rawPluginConfig;

		ItemMeta itemMeta = bottleItem.getItemMeta();
		itemMeta.setDisplayName(bottleName);

		String timeFormat = language.constructTimeFormat(0, 0, 0);

		HashMap<String, String> customPlaceholder = new HashMap<>();
		customPlaceholder.put("{hours}", "0");
		customPlaceholder.put("{minutes}", "0");
		customPlaceholder.put("{seconds}", "0");
		customPlaceholder.put("{timeFormat}", timeFormat);

		ArrayList<String> lore = language.getListMessage("bottle-lore", customPlaceholder);

		lore.set(2, "");
		lore.set(5, Common.colorize("&0"));
		itemMeta.setLore(lore);

		bottleItem.setItemMeta(itemMeta);
	}

	/**
	 * A bottle is known by its display name, as /tiab addtime knows it.
	 */
	public boolean isBottle(ItemStack item) {
		return item != null && item.getType() != Material.AIR && item.getItemMeta().getDisplayName().equals(bottleName);
	}

	/**
	 * This method makes the bottle unique by adding a UUID in the lore.
	 */
	public void makeItemUnique() {
		ItemMeta bottleItemMeta = bottleItem.getItemMeta();

		List<String> newLore = bottleItemMeta.getLore();

		// A random UUID in black text makes each handed-out bottle's lore differ, so two bottles
		// do not stack.
		newLore.set(5, Common.colorize("&0" + UUID.randomUUID()));

		bottleItemMeta.setLore(newLore);
		bottleItem.setItemMeta(bottleItemMeta);
	}

	/**
	 * Registers the bottle recipe.
	 */
	public void registerBottleRecipe() {
		NamespacedKey key = new NamespacedKey(plugin, "time_in_a_bottle");

		// Initialize bottle recipe.
		ShapedRecipe bottleRecipe = new ShapedRecipe(key, bottleItem);

		// Set the pattern based on config.
		List<String> recipePattern = config.getConfig().getStringList("recipe.pattern");

		// The config pattern must have at least three rows, or get throws.
		bottleRecipe.shape(recipePattern.get(0), recipePattern.get(1), recipePattern.get(2));

		ConfigurationSection materials = config.getConfig().getConfigurationSection("recipe.materials");
		Set<String> materialKeys = materials.getKeys(false);

		// The first character of each key under recipe.materials is the pattern symbol, and its
		// value is a material name. Material.getMaterial returns null for an unknown name.
		for (String materialKey : materialKeys) {
			Material material = Material.getMaterial(config.getConfig().getString("recipe.materials." + materialKey));
			bottleRecipe.setIngredient(materialKey.toCharArray()[0], material);
		}

		Bukkit.addRecipe(bottleRecipe);
	}
}
