/*
 * Grows a column plant one block at a time along growDirection, up to maxHeight blocks from its
 * start. setPlantLoc walks from the lowest block past every block of type or secondType. grow then
 * places type at the first block beyond them. TimedBlock clones a stored instance and calls
 * setPlantLoc on the copy before grow.
 */
package com.gallano.timeinabottle.behaviour;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class MultiPlant {
	private final Material type;
	/**
	 * Null means only type counts, since a block's type never equals null.
	 */
	private Material secondType = null;
	private final int size = 1;
	private int maxHeight = 0;
	private Vector growDirection = new Vector(0, 1, 0);

	private Block startBlock;
	private Block endBlock;

	public MultiPlant(Material plantType, Block startBlock, int maxHeight) {
		this.type = plantType;
		this.startBlock = startBlock;
		this.endBlock = startBlock;
		this.maxHeight = maxHeight;
	}

	public MultiPlant(Material plantType, Material secondType, Block startBlock, int maxHeight) {
		this.type = plantType;
		this.secondType = secondType;
		this.startBlock = startBlock;
		this.endBlock = startBlock;
		this.maxHeight = maxHeight;
	}

	public MultiPlant(Material plantType, Block startBlock, int maxHeight, Vector growDirection) {
		this.type = plantType;
		this.startBlock = startBlock;
		this.endBlock = startBlock;
		this.maxHeight = maxHeight;
		this.growDirection = growDirection;
	}

	public MultiPlant(Material plantType, Material secondType, Block startBlock, int maxHeight, Vector growDirection) {
		this.type = plantType;
		this.secondType = secondType;
		this.startBlock = startBlock;
		this.endBlock = startBlock;
		this.maxHeight = maxHeight;
		this.growDirection = growDirection;
	}

	public void setPlantLoc(Block lowestPlantBlock) {
		this.startBlock = lowestPlantBlock;
		this.endBlock = startBlock;

		while (this.endBlock.getType() == this.type || this.endBlock.getType() == this.secondType) {
			this.endBlock = this.endBlock.getLocation().add(growDirection).getBlock();
		}
	}

	public boolean grow() {
		Location growLoc = endBlock.getLocation();
		// Example: a start at y=64 with plant blocks at 64 and 65 puts endBlock at 66, a distance
		// of 2, so with maxHeight 3 one more block grows.
		double plantHeight = Math.abs(growLoc.distance(startBlock.getLocation()));

		if (plantHeight < maxHeight) {
			boolean canGrow = false;

			// Kelp grows only into water, and every other type grows only into air.
			if (growLoc.getBlock().getType() == Material.AIR && this.type != Material.KELP_PLANT) {
				canGrow = true;
			}

			if (growLoc.getBlock().getType() == Material.WATER && this.type == Material.KELP_PLANT) {
				canGrow = true;
			}

			if (canGrow) {
				growLoc.getBlock().setType(this.type, true);
				return true;
			}

			return false;
		}

		return false;
	}

	@Override
	public MultiPlant clone() {
		// startBlock is carried over but endBlock is reset to it, so setPlantLoc must run on the
		// clone before grow.
		return new MultiPlant(this.type, this.secondType, this.startBlock, this.maxHeight, this.growDirection);
	}

	public int getSize() {
		return size;
	}

	public Material getType() {
		return type;
	}

	public Material getSecondType() {
		return secondType;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public Vector getGrowDirection() {
		return growDirection;
	}

	public Block getStartBlock() {
		return startBlock;
	}

	public Block getEndBlock() {
		return endBlock;
	}
}
