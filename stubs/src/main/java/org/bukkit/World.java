// Stand-in for the Bukkit API's World: the stand-in server's one world, where every unset block is AIR.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    // The stand-in's storage: each block's type, its block data and block state properties (see standin.Props),
    // and how many particles were shown in it.
    public final Map<Block, Material> types = new HashMap<>();
    public final Map<Block, Map<String, Object>> data = new HashMap<>();
    public final Map<Block, Map<String, Object>> states = new HashMap<>();
    public final Map<Block, Integer> particles = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** A plain stand-in for tree generation: a five-block trunk of the tree's log where there is room for it. */
    public boolean generateTree(Location location, TreeType type) {
        Block base = location.getBlock();
        for (int dy = 0; dy < 5; dy++) {
            if (getBlockAt(base.getX(), base.getY() + dy, base.getZ()).getType() != Material.AIR) {
                return false;
            }
        }
        for (int dy = 0; dy < 5; dy++) {
            getBlockAt(base.getX(), base.getY() + dy, base.getZ()).setType(type.log);
        }
        return true;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0, null);
    }

    /** Counts the particles in the block they are shown in; a count of 0 shows one particle. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        particles.merge(location.getBlock(), Math.max(count, 1), Integer::sum);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // This prints a line instead of playing the sound to nearby players as Bukkit does; the
        // tests read this line.
        System.out.println("[sound] " + sound + " at " + location.getBlock());
    }
}
