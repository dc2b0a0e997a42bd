package com.gallano.timeinabottle;

import com.gallano.timeinabottle.misc.Common;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Grows the tree for one sapling block, checking for a 2x2 square of the same sapling type around
 * it.
 */
public class GrowTree {

	Block block;
	TreeType treeType;

	public GrowTree(Block block, TreeType treeType) {
		this.block = block;
		this.treeType = treeType;
	}

	public void SpawnMultiTree() {

		long startTime = 0;

		if (TimeInABottle.debugMode) {
			startTime = System.nanoTime();
			Bukkit.broadcastMessage(Common.colorize("&2[TIAB] Generating multi tree."));
		}

		// A 2x2 square makes the large variant. A lone spruce or jungle sapling gets one of two
		// small trees chosen by a random number. A lone dark oak sapling and every other tree type
		// get nothing here.
		switch (treeType) {
			case REDWOOD:
				Location baseSapling = findBaseSapling(Material.SPRUCE_SAPLING);

				if (baseSapling != null) {

					removeBaseSaplings(baseSapling);
					World world = baseSapling.getWorld();

					world.generateTree(baseSapling, TreeType.MEGA_REDWOOD);
				} else {
					World world = block.getWorld();

					if (Common.getRandomNumber(1, 2) == 1)
						world.generateTree(block.getLocation(), TreeType.REDWOOD);
					else
						world.generateTree(block.getLocation(), TreeType.TALL_REDWOOD);
				}

				break;
			case JUNGLE:
				baseSapling = findBaseSapling(Material.JUNGLE_SAPLING);

				if (baseSapling != null) {

					Bukkit.broadcastMessage("Making big jungle tree");

					removeBaseSaplings(baseSapling);
					World world = baseSapling.getWorld();

					world.generateTree(baseSapling, TreeType.JUNGLE);
				} else {
					World world = block.getWorld();

					if (Common.getRandomNumber(1, 2) == 1)
						world.generateTree(block.getLocation(), TreeType.SMALL_JUNGLE);
					else
						world.generateTree(block.getLocation(), TreeType.COCOA_TREE);
				}

				break;
			case DARK_OAK:

				baseSapling = findBaseSapling(Material.DARK_OAK_SAPLING);

				if (baseSapling != null) {

					removeBaseSaplings(baseSapling);
					World world = baseSapling.getWorld();
					world.generateTree(baseSapling, TreeType.DARK_OAK);
				}

				break;
			default:
				break;
		}

		if (TimeInABottle.debugMode) {
			long stopTime = System.nanoTime();
			long durTime = stopTime - startTime;

			// Integer division truncates, so 2,500,000 ns reports 2 ms.
			Bukkit.broadcastMessage(Common.colorize("&2[TIAB] Generating multi tree completed! Took: " + durTime + "ns / " + durTime / 1000000 + "ms."));
		}
	}

	/**
	 * This method removes the rest of the saplings to let a tree grow.
	 * 
	 * @param baseSapling
	 */
	void removeBaseSaplings(Location baseSapling) {
		// Works on a copy, so the caller's location stays at the corner. The four cleared blocks
		// are (x,z), (x+1,z), (x+1,z+1) and (x,z+1), so baseSapling must be the corner with the
		// smallest x and z.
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
	 * This method will find the base sapling of a multi-sapling tree.
	 * 
	 * @param material
	 * @return Location
	 */
	Location findBaseSapling(Material material) {
		// getLocation gives a new Location, so the moves inside searchForSameSaplings do not shift
		// block.
		ArrayList<Boolean> neighborSaplings = searchForSameSaplings(block.getLocation(), material);

		// If there is a sapling to the North and to the West. Search has to start North
		// West.
		if (neighborSaplings.get(0) && neighborSaplings.get(1)) {
			Location newSearchLocation = block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() - 1);
			newSearchLocation.setZ(newSearchLocation.getZ() - 1);

			if (newSearchLocation.getBlock().getType() == material)
				return newSearchLocation;

		} else if (neighborSaplings.get(1) && neighborSaplings.get(2)) {
			// If there is a sapling to the West and to the South. Search has to start West.
			Location newSearchLocation = block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() - 1);
			newSearchLocation.setZ(newSearchLocation.getZ() + 1);

			if (newSearchLocation.getBlock().getType() == material) {
				Location returnLoc = block.getLocation();
				returnLoc.setX(returnLoc.getX() - 1);
				return returnLoc;
			}
		} else if (neighborSaplings.get(2) && neighborSaplings.get(3)) {
			// If there is a sapling to the South and to the East. Search has to start South.
			Location newSearchLocation = block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() + 1);
			newSearchLocation.setZ(newSearchLocation.getZ() + 1);

			if (newSearchLocation.getBlock().getType() == material) {
				return block.getLocation();

			}
		} else if (neighborSaplings.get(0) && neighborSaplings.get(3)) {
			// If there is a sapling to the North and to the East. Search has to start East.
			Location newSearchLocation = block.getLocation();
			newSearchLocation.setX(newSearchLocation.getX() + 1);
			newSearchLocation.setZ(newSearchLocation.getZ() - 1);

			if (newSearchLocation.getBlock().getType() == material) {
				Location returnLoc = block.getLocation();
				returnLoc.setZ(returnLoc.getZ() - 1);

				return returnLoc;
			}
		}
		// Base sapling couldn't be found. It must be the sapling that initiated the
		// function.
		return null;
	}

	/**
	 * This method searches for the same sapling type in all 4 directions of origin.
	 * 
	 * @param searchLoc
	 * @param material
	 * @return North of origin, West of origin, South of origin, East of origin.
	 */
	ArrayList<Boolean> searchForSameSaplings(Location searchLoc, Material material) {
		// This moves the passed location in place and leaves it one block east, so pass a copy.
		// Results are always indexed North, West, South, East as 0 to 3.
		boolean North = false;
		boolean West = false;
		boolean South = false;
		boolean East = false;

		// North location
		searchLoc.setZ(searchLoc.getZ() - 1);
		North = searchLoc.getBlock().getType() == material;

		// West location
		searchLoc.setZ(searchLoc.getZ() + 1);
		searchLoc.setX(searchLoc.getX() - 1);
		West = searchLoc.getBlock().getType() == material;

		// South location
		searchLoc.setX(searchLoc.getX() + 1);
		searchLoc.setZ(searchLoc.getZ() + 1);
		South = searchLoc.getBlock().getType() == material;

		// East location
		searchLoc.setZ(searchLoc.getZ() - 1);
		searchLoc.setX(searchLoc.getX() + 1);
		East = searchLoc.getBlock().getType() == material;

		ArrayList<Boolean> output = new ArrayList<Boolean>();
		output.add(North);
		output.add(West);
		output.add(South);
		output.add(East);

		return output;
	}
}
