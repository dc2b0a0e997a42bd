// Stand-in for the Bukkit API's ShapedRecipe.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, Material> ingredients = new HashMap<>();
    private String[] rows = new String[0];

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /**
     * Unlike Bukkit, this stub accepts any rows, and setIngredient accepts any symbol, where
     * Bukkit throws on over three rows or columns or an unused symbol.
     */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    /** The stand-in's crafting check: whether a 3x3 grid, row by row with AIR where empty, matches the shape. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int column = i % 3;
            char symbol = row < rows.length && column < rows[row].length() ? rows[row].charAt(column) : ' ';
            if (grid[i] != ingredients.getOrDefault(symbol, Material.AIR)) {
                return false;
            }
        }
        return true;
    }
}
