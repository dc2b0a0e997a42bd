// Stand-in for a Minecraft server (Bukkit/Spigot): loads the plug-in jars in ./plugins as a server does, enables
// them, runs scheduled tasks on its server thread 20 times a second and takes console lines. It is no game server:
// one world of blocks, players that exist only as names at its console, no network.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public static final String HELP = String.join("\n",
            "Console commands:",
            "  <command> [args]                   a plug-in command as the console, e.g. tiab givebottle Steve",
            "  join <player> [op]                 a player joins, as an operator with op",
            "  perm <player> <permission>         gives a player a permission",
            "  cmd <player> <command> [args]      a player runs a command, e.g. cmd Steve tiab getbottle",
            "  give <player> <material> [amount]  gives a player items",
            "  hold <player> <slot>               chooses the held slot (0-35)",
            "  inv <player>                       prints a player's inventory",
            "  setblock <x> <y> <z> <material> [property=value ...]",
            "                                     sets a block, e.g. age=3, stage=0, hatch=0, smelting=IRON_ORE,",
            "                                     item0=BEEF, brewingtime=400, delay=200",
            "  block <x> <y> <z>                  prints a block's type, data, state and the particles at and above it",
            "  click <player> [<x> <y> <z>]       the player right-clicks the block (or the air) with the held item",
            "  craft <player> <9 materials>       the player crafts from a 3x3 grid, row by row, AIR where empty",
            "  wait <seconds>                     waits before the next line (for piped input)",
            "  stop                               disables the plug-ins and exits");

    public final World world = new World();
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private volatile boolean running;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        server.start();
        System.out.println("Done. Type \"help\" for the console commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.running && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("wait ")) {
                Thread.sleep((long) (Double.parseDouble(line.substring(5)) * 1000));
            } else if (!line.isEmpty()) {
                server.console(line);
            }
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads PlaceholderAPI (counted as installed), every jar in the plugins folder and the plug-ins whose plugin.yml
     * the given class loaders hold, enables them on the server thread and starts ticking.
     */
    public void start(ClassLoader... loaders) throws Exception {
        Bukkit.setServer(this);
        pluginsFolder.mkdirs();
        JavaPlugin placeholderApi = new JavaPlugin() {
        };
        String description = "name: PlaceholderAPI\nversion: stand-in\nmain: me.clip.placeholderapi.PlaceholderAPI\n";
        placeholderApi.init(this, new PluginDescriptionFile(new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8))), new File(pluginsFolder, "PlaceholderAPI"), getClass().getClassLoader());
        plugins.add(placeholderApi);
        List<ClassLoader> all = new ArrayList<>(Arrays.asList(loaders));
        File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            all.add(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
        }
        running = true;
        new Thread(this::tick, "Server thread").start();
        call(() -> {
            for (ClassLoader loader : all) {
                load(loader);
            }
            for (JavaPlugin plugin : plugins) {
                System.out.println("[INFO] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
                plugin.setEnabled(true);
            }
            return null;
        });
    }

    private void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        for (String name : description.getCommands()) {
            // Only the declared names are registered; the plug-in's plugin.yml aliases and the
            // plugin:command form that Bukkit also registers are not.
            commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name));
        }
        plugins.add(plugin);
    }

    private void tick() {
        long next = System.currentTimeMillis();
        while (running) {
            for (int tasks = queue.size(); tasks > 0; tasks--) {
                try {
                    queue.take().run();
                } catch (Throwable e) {
                    System.out.println("[WARNING] A task generated an exception");
                    e.printStackTrace(System.out);
                }
            }
            next += 50;
            try {
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the work on the server thread and waits for it. */
    public <T> T call(Callable<T> work) throws Exception {
        FutureTask<T> future = new FutureTask<>(work);
        queue.add(future);
        try {
            return future.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Runs one console line on the server thread and waits for it; a failure is printed, as a server does. */
    public void console(String line) throws Exception {
        call(() -> {
            try {
                dispatch(line.split(" +"));
            } catch (Exception e) {
                System.out.println("[WARNING] \"" + line + "\" failed: " + e);
                e.printStackTrace(System.out);
            }
            return null;
        });
    }

    /** Disables the plug-ins and stops the server thread. */
    public void stop() throws Exception {
        if (running) {
            console("stop");
        }
    }

    private void dispatch(String[] args) throws Exception {
        switch (args[0]) {
            case "help":
                System.out.println(HELP);
                break;
            case "stop":
                System.out.println("[INFO] Stopping the server");
                for (int i = plugins.size() - 1; i >= 0; i--) {
                    System.out.println("[INFO] Disabling " + plugins.get(i).getName());
                    plugins.get(i).setEnabled(false);
                }
                running = false;
                break;
            case "join":
                Player joined = new Player(args[1], args.length > 2 && args[2].equals("op"), permissions.computeIfAbsent(args[1].toLowerCase(Locale.ROOT), name -> new HashSet<>()));
                players.put(args[1].toLowerCase(Locale.ROOT), joined);
                System.out.println(args[1] + " joined the game" + (joined.isOp() ? " (operator)" : ""));
                callEvent(new PlayerJoinEvent(joined));
                break;
            case "perm":
                permissions.computeIfAbsent(args[1].toLowerCase(Locale.ROOT), name -> new HashSet<>()).add(args[2]);
                System.out.println(args[1] + " now has " + args[2]);
                break;
            case "cmd":
                runCommand(player(args[1]), Arrays.copyOfRange(args, 2, args.length));
                break;
            case "give":
                player(args[1]).getInventory().addItem(new ItemStack(material(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 1));
                break;
            case "hold":
                player(args[1]).getInventory().setHeldItemSlot(Integer.parseInt(args[2]));
                break;
            case "inv":
                PlayerInventory inventory = player(args[1]).getInventory();
                ItemStack[] contents = inventory.getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null || slot == inventory.getHeldItemSlot()) {
                        System.out.println("slot " + slot + (slot == inventory.getHeldItemSlot() ? " (held): " : ": ") + contents[slot]);
                    }
                }
                break;
            case "setblock":
                setBlock(block(args, 1), material(args[4]), Arrays.copyOfRange(args, 5, args.length));
                break;
            case "block":
                Block block = block(args, 1);
                Block above = world.getBlockAt(block.getX(), block.getY() + 1, block.getZ());
                int particles = world.particles.getOrDefault(block, 0) + world.particles.getOrDefault(above, 0);
                System.out.println(block + ": " + block.getType() + " data " + Props.of(block.getBlockData()).values
                        + " state " + Props.of(block.getState()).values + " particles " + particles);
                break;
            case "click":
                Player clicker = player(args[1]);
                Block clicked = args.length > 4 ? block(args, 2) : null;
                ItemStack held = clicker.getInventory().getItemInMainHand();
                PlayerInteractEvent interact = new PlayerInteractEvent(clicker, clicked == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, held.getType() == Material.AIR ? null : held, clicked);
                callEvent(interact);
                System.out.println(clicker.getName() + " right-clicked " + (clicked == null ? "the air" : clicked) + " with " + held.getType() + (interact.isCancelled() ? " (cancelled: the item is not used)" : ""));
                break;
            case "craft":
                craft(player(args[1]), Arrays.copyOfRange(args, 2, args.length));
                break;
            default:
                runCommand(console, args);
        }
    }

    private void runCommand(CommandSender sender, String[] args) {
        PluginCommand command = commands.get(args[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return;
        }
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    private void setBlock(Block block, Material type, String[] properties) {
        block.setType(type);
        for (String property : properties) {
            String[] pair = property.split("=", 2);
            String key = pair[0].toLowerCase(Locale.ROOT);
            Object value = pair[1].matches("-?\\d+") ? (Object) Integer.valueOf(pair[1]) : new ItemStack(material(pair[1]));
            Map<String, Object> values = world.data.get(block).containsKey(key) ? world.data.get(block) : world.states.get(block);
            if (!values.containsKey(key)) {
                throw new IllegalArgumentException(type + " has no property " + key);
            }
            values.put(key, value);
        }
        System.out.println("Set " + block + " to " + type + " " + world.data.get(block) + " " + world.states.get(block));
    }

    private void craft(Player player, String[] names) {
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = material(names[i]);
        }
        for (Recipe recipe : recipes.values()) {
            if (((ShapedRecipe) recipe).matches(grid)) {
                CraftItemEvent event = new CraftItemEvent(recipe);
                callEvent(event);
                player.getInventory().addItem(event.getCurrentItem());
                System.out.println(player.getName() + " crafted " + event.getCurrentItem());
                return;
            }
        }
        System.out.println("No recipe matches that grid.");
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private Block block(String[] args, int from) {
        return world.getBlockAt(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** Calls the enabled plug-ins' @EventHandler methods that take this kind of event. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (((Plugin) handler[2]).isEnabled() && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    System.out.println("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[2]).getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, and EventHandler's priority and ignoreCancelled are
        // ignored, so handlers run in registration order, cancelled event or not; Bukkit also
        // registers non-public handler methods and orders calls by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[]{listener, method, plugin});
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /** Tasks of a plug-in that is disabled before they run are dropped. */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Scheduling for a disabled plug-in is accepted and the task is dropped when it comes up,
        // where Bukkit throws IllegalPluginAccessException at scheduling.
        queue.add(() -> {
            if (plugin.isEnabled()) {
                task.run();
            }
        });
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot that later joins don't change, unlike Bukkit's live unmodifiable view.
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public Player getPlayer(String name) {
        // Exact names only, ignoring case; Bukkit's getPlayer also finds the online player whose
        // name starts with the given text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public int broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
        // Only printed to the console; no player's sendMessage is called, yet the count includes
        // every player plus the console.
        return players.size() + 1;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        // Accepts only shaped recipes, so any other kind throws ClassCastException, while Bukkit
        // accepts other recipe kinds.
        recipes.put(((ShapedRecipe) recipe).getKey(), recipe);
        return true;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /** Whether a recipe is registered under the key. */
    public boolean hasRecipe(NamespacedKey key) {
        return recipes.containsKey(key);
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.16.5)";
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public boolean getOnlineMode() {
        // A fixed value, where a server reads its configured online mode.
        return false;
    }
}
