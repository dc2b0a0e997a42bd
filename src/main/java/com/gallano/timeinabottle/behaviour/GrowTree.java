/*
 * Turns a sapling or fungus block into a tree through the world's tree generator. The tree type is
 * fixed at construction, either given directly or derived from the block's Material. spawnTree
 * grows one tree in place. spawnMultiTree uses findBaseSapling and searchForSameSaplings to locate
 * a two-by-two square of matching saplings, clears it with removeBaseSaplings, and grows the large
 * variant from the square's low corner.
 */
package com.gallano.timeinabottle.behaviour;

import com.gallano.timeinabottle.misc.Common;
import com.gallano.timeinabottle.TimeInABottle;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;

public class GrowTree {

	private final Block block;
	private final TreeType treeType;
	/**
	 * Put back if generation fails; null when the object is built from a TreeType.
	 */
	private final Material saplingType;

	public GrowTree(Block block, TreeType treeType) {
		this.block = block;
		this.treeType = treeType;
		this.saplingType = null;
	}

	public GrowTree(Block block, Material treeType) {
		this.block = block;
		this.treeType = materialToTreeType(treeType);
		this.saplingType = treeType;
	}

	@SuppressWarnings("SpellCheckingInspection")
	private TreeType materialToTreeType(Material sapling) {
		TreeType treeType = null;

		String matName = sapling.name();
		matName = matName.replace("_sapling", "");
		matName = matName.replace("_SAPLING", "");

		try {
			treeType = TreeType.valueOf(matName);
		} catch (Exception e) {
			switch (matName) {
				case "OAK":
					treeType = TreeType.TREE;
					break;

				case "SPRUCE":
					treeType = TreeType.REDWOOD;
					break;

				default:
					TimeInABottle.TIME_IN_A_BOTTLE.getLogger().info("Could not find correct tree type for " + matName + " automatically");
			}

		}

		return treeType;

	}

	public boolean spawnTree() {
		Location saplingLocation = block.getLocation();

		// Without a tree type, the sound named by the sounds.error config key is played and the
		// block is not touched.
		if (treeType == null) {
			saplingLocation.getWorld().playSound(saplingLocation, Sound.valueOf(TimeInABottle.TIME_IN_A_BOTTLE.pluginConfig.getString("sounds.error")), 1, 1);
			return false;
		}

		World world = saplingLocation.getWorld();

		// The sapling is cleared first and put back below if the generator returns false.
		saplingLocation.getBlock().setType(Material.AIR);

		if (world.generateTree(saplingLocation, treeType)) {
			return true;
		} else {
			saplingLocation.getBlock().setType(saplingType);
			return false;
		}
	}

	public void spawnMultiTree() {
		long startTime = 0;
		if (TimeInABottle.debugMode) {
			startTime = System.nanoTime();
			Bukkit.broadcastMessage(Common.colorize("&2[TIAB] Generating multi tree."));
		}

		// Only REDWOOD, JUNGLE and DARK_OAK are handled, and dark oak has no single-tree fallback.
		// baseSapling and world are declared in the REDWOOD case and reused by the later cases,
		// because the whole switch body is one scope.
		switch (this.treeType) {
			case REDWOOD:

				Location baseSapling = findBaseSapling(Material.SPRUCE_SAPLING);

				if (baseSapling != null) {
					removeBaseSaplings(baseSapling);

					World world = baseSapling.getWorld();
					world.generateTree(baseSapling, TreeType.MEGA_REDWOOD);
					break;
				}

				// Without a full square, the tree shape depends on whether
				// Common.getRandomNumber(1, 2) returns 1.
				World world = this.block.getWorld();
				if (Common.getRandomNumber(1, 2) == 1) {
					world.generateTree(block.getLocation(), TreeType.REDWOOD);
				} else {
					world.generateTree(block.getLocation(), TreeType.TALL_REDWOOD);
				}


				break;

			case JUNGLE:
				baseSapling = findBaseSapling(Material.JUNGLE_SAPLING);

				if (baseSapling != null) {
					Bukkit.broadcastMessage("Making big jungle tree");

					removeBaseSaplings(baseSapling);
					world = baseSapling.getWorld();
					world.generateTree(baseSapling, TreeType.JUNGLE);
					break;
				}

				world = this.block.getWorld();
				if (Common.getRandomNumber(1, 2) == 1) {
					world.generateTree(block.getLocation(), TreeType.SMALL_JUNGLE);
				} else {
					world.generateTree(block.getLocation(), TreeType.COCOA_TREE);
				}

				break;

			case DARK_OAK:
				baseSapling = findBaseSapling(Material.DARK_OAK_SAPLING);

				if (baseSapling != null) {
					removeBaseSaplings(baseSapling);

					world = baseSapling.getWorld();
					world.generateTree(baseSapling, TreeType.DARK_OAK);
				}

				break;

		}

		if (TimeInABottle.debugMode) {
			long stopTime = System.nanoTime();
			// Integer division truncates, so 2,500,000 ns is shown as 2 ms.
			long durTime = stopTime - startTime;
			Bukkit.broadcastMessage(Common.colorize("&2[TIAB] Generating multi tree completed! Took: " + durTime + "ns / " + (durTime / 1000000L) + "ms."));
		}
	}

	/**
	 * Clears the two-by-two square whose low-X, low-Z corner is the given location, in the order
	 * (x,z), (x+1,z), (x+1,z+1), (x,z+1). The passed Location is not moved.
	 */
	void removeBaseSaplings(Location baseSapling) {
		Location removeLocation = baseSapling.clone();

		removeLocation.getBlock().setType(Material.AIR);

		removeLocation.setX(removeLocation.getX() + 1);
		removeLocation.getBlock().setType(Material.AIR);

		removeLocation.setZ(removeLocation.getZ() + 1);
		removeLocation.getBlock().setType(Material.AIR);

		removeLocation.setX(removeLocation.getX() - 1);
		removeLocation.getBlock().setType(Material.AIR);

	}

	/**
	 * Returns the low-X, low-Z corner of a two-by-two square of the material that holds this
	 * block, or null. List indexes are 0 north (z-1), 1 west (x-1), 2 south (z+1) and 3 east
	 * (x+1). Each branch checks two adjacent sides, then the diagonal between them. Only the first
	 * matching pair of sides is tried.
	 */
	Location findBaseSapling(Material material) {
		ArrayList<Boolean> neighborSaplings = searchForSameSaplings(this.block.getLocation(), material);

		// All the sides
		if (neighborSaplings.get(0) && neighborSaplings.get(1)) {
			// Example: at (x 10, z 20), with (10, 19), (9, 20) and (9, 19) all matching, (9, 19)
			// is returned.
			Location newSearchLocation = this.block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() - 1);
			newSearchLocation.setZ(newSearchLocation.getZ() - 1);

			if (newSearchLocation.getBlock().getType() == material) return newSearchLocation;
		} else if (neighborSaplings.get(1) && neighborSaplings.get(2)) {
			Location newSearchLocation = this.block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() - 1);
			newSearchLocation.setZ(newSearchLocation.getZ() + 1);

			if (newSearchLocation.getBlock().getType() == material) {
				// This square spans z to z+1, so its low corner is the west neighbor, not the
				// diagonal.
				Location returnLoc = this.block.getLocation();
				returnLoc.setX(returnLoc.getX() - 1);
				return returnLoc;
			}
		} else if (neighborSaplings.get(2) && neighborSaplings.get(3)) {
			Location newSearchLocation = this.block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() + 1);
			newSearchLocation.setZ(newSearchLocation.getZ() + 1);

			if (newSearchLocation.getBlock().getType() == material) return this.block.getLocation();
		} else if (neighborSaplings.get(0) && neighborSaplings.get(3)) {
			Location newSearchLocation = this.block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() + 1);
			newSearchLocation.setZ(newSearchLocation.getZ() - 1);

			if (newSearchLocation.getBlock().getType() == material) {
				Location returnLoc = this.block.getLocation();
				returnLoc.setZ(returnLoc.getZ() - 1);
				return returnLoc;
			}
		}

		return null;
	}

	/**
	 * Results are listed north, west, south, east. searchLoc is moved in place and left one block
	 * east, so callers pass a fresh copy.
	 */
	ArrayList<Boolean> searchForSameSaplings(Location searchLoc, Material material) {
		boolean North = false;
		boolean West = false;
		boolean South = false;
		boolean East = false;

		searchLoc.setZ(searchLoc.getZ() - 1);
		North = searchLoc.getBlock().getType() == material;
		searchLoc.setZ(searchLoc.getZ() + 1);

		searchLoc.setX(searchLoc.getX() - 1);
		West = searchLoc.getBlock().getType() == material;
		searchLoc.setX(searchLoc.getX() + 1);

		searchLoc.setZ(searchLoc.getZ() + 1);
		South = searchLoc.getBlock().getType() == material;
		searchLoc.setZ(searchLoc.getZ() - 1);

		searchLoc.setX(searchLoc.getX() + 1);
		East = searchLoc.getBlock().getType() == material;

		ArrayList<Boolean> output = new ArrayList<>();
		output.add(North);
		output.add(West);
		output.add(South);
		output.add(East);

		return output;
	}
}
