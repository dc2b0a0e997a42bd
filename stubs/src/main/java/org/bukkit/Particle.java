// Stand-in for the Bukkit API's Particle: the particles the plug-in shows.
package org.bukkit;

public enum Particle {
    REDSTONE,
    VILLAGER_HAPPY;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public String toString() {
            return "dust " + color + " " + size;
        }
    }
}
