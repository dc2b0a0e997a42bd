/*
 * Speeds up one block by one step each time UpdateBlock runs, choosing the effect by the first
 * branch the block matches: registered multi-block plants, furnace, campfire, sapling, fungus,
 * other ageable blocks, spawner, turtle egg and brewing stand. Random growth uses bounds scaled by
 * state, so a higher state compares against a larger bound, for example 100 at state 0 and 300 at
 * state 2. Any other block gets a red particle and a forced state update, and only that case makes
 * UpdateBlock return false.
 */
package com.gallano.timeinabottle.behaviour;

import com.gallano.timeinabottle.misc.Common;
import com.gallano.timeinabottle.TimeInABottle;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrewingStand;
import org.bukkit.block.Campfire;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Sapling;
import org.bukkit.block.data.type.TurtleEgg;

public class TimedBlock {

	public int state;
	public Block block;
	/**
	 * Captured at construction; most branches below compare against it, not the block's current
	 * type.
	 */
	public Material blockMaterial;
	/**
	 * Creation time in whole seconds; UpdateBlock's local startTime, in nanoseconds, shadows it.
	 */
	public long startTime;

	public TimedBlock(int state, Block block) {
		this.state = state;
		this.block = block;
		this.blockMaterial = block.getType();
		this.startTime = (System.currentTimeMillis() / 1000);
	}

	public boolean UpdateBlock() {
		long startTime = 0;
		if (TimeInABottle.debugMode) {
			startTime = System.nanoTime();
			Bukkit.broadcastMessage(Common.colorize("&e[TIAB] Updating timed block."));
		}

		BlockState blockState = block.getState();
		BlockData blockData = block.getBlockData();

		// Check if block is Multi plant/ grow in directions
		if (TimeInABottle.TIME_IN_A_BOTTLE.multiPlants.containsKey(this.blockMaterial)) {
			// This branch is checked first and returns early, so a material in multiPlants never
			// reaches the Ageable branch even if its data is ageable. The stored plant is cloned
			// so that setPlantLoc does not move the shared one.
			MultiPlant mp = TimeInABottle.TIME_IN_A_BOTTLE.multiPlants.get(this.blockMaterial).clone();
			mp.setPlantLoc(this.block);

			if (Common.getRandomNumber(1, 100 * (this.state + 1)) == 100 * (this.state + 1)) {
				mp.grow();
			}

			return true;
		}

		if (blockState instanceof Furnace) {
			Furnace furnace = (Furnace) blockState;

			// Cook time advances only while something is smelting and stops one short of the
			// total; burn time drops by one with each step.
			if (furnace.getCookTime() < furnace.getCookTimeTotal() - 1 && furnace.getInventory().getSmelting() != null && furnace.getInventory().getSmelting().getType() != Material.AIR) {
				furnace.setCookTime((short) (furnace.getCookTime() + 1));
				if (furnace.getBurnTime() > 0) furnace.setBurnTime((short) (furnace.getBurnTime() - 1));
			}

			// Written back without forcing, with physics applied.
			furnace.update(false, true);
		} else if (blockState instanceof Campfire) {
			Campfire campfire = (Campfire) blockState;

			// A campfire has four item slots, each advanced independently.
			for (int i = 0; i < 4; i++) {
				if (campfire.getCookTime(i) < campfire.getCookTimeTotal(i) - 1 && campfire.getItem(i) != null && campfire.getItem(i).getType() != Material.AIR) {
					campfire.setCookTime(i, campfire.getCookTime(i) + 1);
				}
			}

			campfire.update();

		} else if (blockData instanceof Sapling) {
			Sapling sapling = (Sapling) blockData;

			if (sapling.getStage() < sapling.getMaximumStage() && Common.getRandomNumber(1, 100 * (this.state + 1)) == 100 * (this.state + 1)) {
				sapling.setStage(sapling.getStage() + 1);

				this.block.setBlockData(sapling);

				if (sapling.getStage() == sapling.getMaximumStage()) {
					// At full stage the sapling becomes a tree; the block is cleared first and
					// restored to its material if spawnTree fails.
					GrowTree growTree = new GrowTree(this.block, this.blockMaterial);

					this.block.setType(Material.AIR);
					if (!growTree.spawnTree()) {
						this.block.setType(this.blockMaterial);
					}
				}
			}

		} else if (this.block.getType() == Material.CRIMSON_FUNGUS || this.block.getType() == Material.WARPED_FUNGUS) {
			if (Common.getRandomNumber(1, 100 * (this.state + 1)) == 100 * (this.state + 1)) {
				GrowTree growTree = new GrowTree(this.block, this.blockMaterial);

				this.block.setType(Material.AIR);
				if (!growTree.spawnTree()) {
					this.block.setType(this.blockMaterial);
				}
			}

		} else if (blockData instanceof Ageable) {
			Ageable ageable = (Ageable) blockData;

			if (ageable.getAge() < ageable.getMaximumAge() && Common.getRandomNumber(1, 100 * (this.state + 1)) == 100 * (this.state + 1)) {
				ageable.setAge(ageable.getAge() + 1);

				this.block.setBlockData(ageable);
			}

		} else if (this.blockMaterial == Material.SPAWNER) {
			CreatureSpawner spawner = (CreatureSpawner) blockState;

			if (spawner.getDelay() > 0) {
				spawner.setDelay(spawner.getDelay() - 5);
				spawner.update();
			}

		} else if (this.blockMaterial == Material.TURTLE_EGG) {
			if (Common.getRandomNumber(1, 300 * (this.state + 1)) == 300 * (this.state + 1)) { // One out of 300
				TurtleEgg turtleEgg = (TurtleEgg) block.getBlockData();
				if (turtleEgg.getHatch() < turtleEgg.getMaximumHatch()) {
					turtleEgg.setHatch(turtleEgg.getHatch() + 1);
					block.setBlockData(turtleEgg);
				}
			}

		} else if (blockMaterial == Material.BREWING_STAND) {
			BrewingStand brewingStand = (BrewingStand) blockState;
			// Brewing time is lowered but never below 1.
			if (brewingStand.getBrewingTime() > 1) {
				brewingStand.setBrewingTime(brewingStand.getBrewingTime() - 1);
				brewingStand.update();
			}

		} else {
			Location particleLocation = block.getLocation();
			particleLocation.setX(particleLocation.getX() + 0.5);
			particleLocation.setY(particleLocation.getY() + 1);
			particleLocation.setZ(particleLocation.getZ() + 0.5);

			// Shows a red dust particle centered just above the block.
			particleLocation.getWorld().spawnParticle(Particle.REDSTONE, particleLocation, 0, 0.001, 1, 0, 1, new Particle.DustOptions(Color.RED, 1.0f));

			blockState.update(true);
			blockState.update(true, true);

			if (TimeInABottle.debugMode) {
				long stopTime = System.nanoTime();
				long durTime = stopTime - startTime;
				// Timing is broadcast only on this branch; the handled branches return without it.
				Bukkit.broadcastMessage(Common.colorize("&e[TIAB] Updating timed block completed! Took: " + durTime + "ns / " + (durTime / 1000000L) + "ms."));
			}

			return false;
		}

		return true;
	}

	public void ResetBlock() {
		BlockState blockState = block.getState();

		// Forces the block's current state back, with physics applied.
		blockState.update(true, true);
	}
}
