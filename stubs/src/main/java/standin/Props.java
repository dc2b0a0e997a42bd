// Stand-in for the Minecraft server's block data and block states: a bag of properties behind the Bukkit API's
// interfaces for each material's blocks (Ageable, Sapling, Furnace, ...).
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.BlastFurnace;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrewingStand;
import org.bukkit.block.Campfire;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Furnace;
import org.bukkit.block.Smoker;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bamboo;
import org.bukkit.block.data.type.Sapling;
import org.bukkit.block.data.type.TurtleEgg;
import org.bukkit.inventory.FurnaceInventory;

import static org.bukkit.Material.*;

/**
 * getX() and setX(value) read and write property "x", getMaximumX() reads its limit, and a slot argument, as in
 * Campfire's getCookTime(1), picks property "x1". A state's update(force, ...) writes its properties back to the
 * block; a furnace state is its own inventory, whose getSmelting() reads property "smelting".
 */
public class Props implements InvocationHandler {
    private static final Map<Material, Class<?>> DATA_TYPES = new EnumMap<>(Material.class);
    private static final Map<Material, Class<?>> STATE_TYPES = new EnumMap<>(Material.class);
    private static final Map<Material, Map<String, Object>> DATA_DEFAULTS = new EnumMap<>(Material.class);
    private static final Map<Material, Map<String, Object>> STATE_DEFAULTS = new EnumMap<>(Material.class);
    private static final Map<Material, Map<String, Integer>> MAXIMA = new EnumMap<>(Material.class);

    static {
        for (Material crop : new Material[]{WHEAT, CARROTS, POTATOES, MELON_STEM, PUMPKIN_STEM}) {
            data(crop, Ageable.class, "age", 7);
        }
        for (Material crop : new Material[]{BEETROOTS, NETHER_WART, SWEET_BERRY_BUSH}) {
            data(crop, Ageable.class, "age", 3);
        }
        data(COCOA, Ageable.class, "age", 2);
        data(CHORUS_FLOWER, Ageable.class, "age", 5);
        for (Material sapling : new Material[]{OAK_SAPLING, BIRCH_SAPLING, SPRUCE_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING}) {
            data(sapling, Sapling.class, "stage", 1);
        }
        data(TURTLE_EGG, TurtleEgg.class, "hatch", 2);
        data(BAMBOO, Bamboo.class, "age", 1);
        data(BAMBOO, Bamboo.class, "stage", 1);
        DATA_DEFAULTS.get(BAMBOO).put("leaves", Bamboo.Leaves.NONE);

        state(FURNACE, Furnace.class, "cooktime", 0, "burntime", 0, "cooktimetotal", 200, "smelting", null);
        state(SMOKER, Smoker.class, "cooktime", 0, "burntime", 0, "cooktimetotal", 100, "smelting", null);
        state(BLAST_FURNACE, BlastFurnace.class, "cooktime", 0, "burntime", 0, "cooktimetotal", 100, "smelting", null);
        for (int slot = 0; slot < 4; slot++) {
            state(CAMPFIRE, Campfire.class, "cooktime" + slot, 0, "cooktimetotal" + slot, 600, "item" + slot, null);
        }
        state(BREWING_STAND, BrewingStand.class, "brewingtime", 0);
        state(SPAWNER, CreatureSpawner.class, "delay", 20);
    }

    public final Material material;
    public final Map<String, Object> values;
    private final Map<String, Integer> maxima;
    private final Block block;

    private Props(Material material, Map<String, Object> values, Block block) {
        this.material = material;
        this.values = new HashMap<>(values);
        this.maxima = MAXIMA.getOrDefault(material, Collections.emptyMap());
        this.block = block;
    }

    private static void data(Material material, Class<?> type, String property, int maximum) {
        DATA_TYPES.put(material, type);
        DATA_DEFAULTS.computeIfAbsent(material, m -> new HashMap<>()).put(property, 0);
        MAXIMA.computeIfAbsent(material, m -> new HashMap<>()).put(property, maximum);
    }

    private static void state(Material material, Class<?> type, Object... defaults) {
        STATE_TYPES.put(material, type);
        Map<String, Object> values = STATE_DEFAULTS.computeIfAbsent(material, m -> new HashMap<>());
        for (int i = 0; i < defaults.length; i += 2) {
            values.put((String) defaults[i], defaults[i + 1]);
        }
    }

    /** A new block's data (or state, if state is true) for the material. */
    public static Map<String, Object> defaults(Material material, boolean state) {
        return new HashMap<>((state ? STATE_DEFAULTS : DATA_DEFAULTS).getOrDefault(material, Collections.emptyMap()));
    }

    public static BlockData data(Material material, Map<String, Object> values) {
        Class<?> type = DATA_TYPES.getOrDefault(material, BlockData.class);
        return (BlockData) proxy(new Props(material, values, null), type);
    }

    public static BlockState state(Block block, Material material, Map<String, Object> values) {
        Class<?> type = STATE_TYPES.getOrDefault(material, BlockState.class);
        Props props = new Props(material, values, block);
        return (BlockState) (Furnace.class.isAssignableFrom(type) ? proxy(props, type, FurnaceInventory.class) : proxy(props, type));
    }

    public static Props of(Object proxy) {
        return (Props) Proxy.getInvocationHandler(proxy);
    }

    private static Object proxy(Props props, Class<?>... types) {
        return Proxy.newProxyInstance(Props.class.getClassLoader(), types, props);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        switch (name) {
            case "update":
                return update(count > 0 && (Boolean) args[0]);
            case "getInventory":
                // The state serves as its own inventory, where the server's getInventory returns a
                // separate inventory object.
                return proxy;
            case "equals":
                // Identity only, with an identity hash below; the server's block data are equal
                // when their properties match.
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return material + " " + values;
        }
        if (name.startsWith("getMaximum")) {
            return maxima.get(name.substring(10).toLowerCase());
        }
        boolean get = name.startsWith("get");
        String key = name.substring(3).toLowerCase() + (count == 2 || (get && count == 1) ? args[0] : "");
        if (get) {
            Object value = values.get(key);
            if (method.getReturnType() == short.class) {
                return ((Number) value).shortValue();
            }
            return method.getReturnType() == int.class ? (Object) ((Number) value).intValue() : value;
        }
        Object value = args[count - 1];
        Integer maximum = maxima.get(key);
        if (maximum != null && (((Number) value).intValue() < 0 || ((Number) value).intValue() > maximum)) {
            throw new IllegalArgumentException(key + " must be between 0 and " + maximum + ", not " + value);
        }
        values.put(key, value);
        return null;
    }

    /** As a server does: a state of another type than the block's is only written when forced, which sets the type too. */
    private boolean update(boolean force) {
        if (block.getType() != material) {
            if (!force) {
                return false;
            }
            block.setType(material);
        }
        block.getWorld().states.put(block, new HashMap<>(values));
        return true;
    }
}
