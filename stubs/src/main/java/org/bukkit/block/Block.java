// Stand-in for the Bukkit API's Block: a place in the stand-in's world, equal to every Block at the same place.
package org.bukkit.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

import standin.Props;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.types.getOrDefault(this, Material.AIR);
    }

    public void setType(Material type) {
        setType(type, true);
    }

    /** A new type starts with that type's default block data and state. */
    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored here, while in Bukkit true also updates neighbouring blocks.
        world.types.put(this, type);
        world.data.put(this, Props.defaults(type, false));
        world.states.put(this, Props.defaults(type, true));
    }

    /** A copy: changes take effect through setBlockData. */
    public BlockData getBlockData() {
        return Props.data(getType(), world.data.getOrDefault(this, Collections.emptyMap()));
    }

    public void setBlockData(BlockData data) {
        Props props = Props.of(data);
        if (props.material != getType()) {
            setType(props.material);
        }
        world.data.put(this, new HashMap<>(props.values));
    }

    /** A copy: changes take effect through BlockState.update. */
    public BlockState getState() {
        Map<String, Object> state = world.states.getOrDefault(this, Collections.emptyMap());
        return Props.state(this, getType(), state);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Block)) {
            return false;
        }
        Block block = (Block) other;
        return block.world == world && block.x == x && block.y == y && block.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
