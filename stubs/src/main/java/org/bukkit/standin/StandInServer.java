// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.standin;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;
import com.sk89q.worldedit.world.block.BlockTypes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server: loads the plug-ins of a plugins/ folder, runs their tasks one tick later, hands events
 * to their listeners, keeps one world of blocks, and reads the player's actions from standard input
 * (see the README for the actions).
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    /**
     * A single object serves as server, plug-in manager and scheduler: main loads the jars of
     * plugins/ in name order and enables them, runs one tick, then turns each line of standard
     * input into a player action or command followed by a tick, and disables every plug-in at end
     * of input.
     */
    private final PrintStream out;
    private final StandInPlayer player;
    private final CommandSender console;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<StandInBlock, Material> world = new HashMap<>();
    private List<Runnable> tasks = new ArrayList<>();

    public StandInServer(PrintStream out) {
        this.out = out;
        this.player = new StandInPlayer(out);
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(ChatColor.stripColor(message));
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }
        };
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        File plugins = new File(args.length > 0 ? args[0] : ".", "plugins");
        plugins.mkdirs();
        StandInServer server = new StandInServer(System.out);
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            server.loadPlugin(jar, plugins);
        }
        server.tick();
        System.out.println("Done. One action a line; end of input stops the server.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.handle(line);
                server.tick();
            }
        }
        server.plugins.forEach(JavaPlugin::onDisable);
    }

    /** Loads and enables the plug-in of a jar or classes folder; null when it has no plugin.yml. */
    public JavaPlugin loadPlugin(File jar, File pluginsFolder) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.load(jar, pluginsFolder, this, out);
        if (plugin != null) {
            plugins.add(plugin);
            // Each plug-in is enabled as soon as it loads, in jar-name order, with none of the
            // depend or softdepend ordering that Bukkit applies.
            plugin.onEnable();
        }
        return plugin;
    }

    public StandInPlayer getPlayer() {
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    out.println("[SEVERE] Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                }
            }
        }
    }

    /**
     * The plugin argument is ignored, and the task id is its place in this tick's list, so ids
     * start over after each tick, unlike Bukkit's ids, which keep rising.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        int id = tasks.size();
        return () -> id;
    }

    /** Runs the tasks scheduled before this tick; those they schedule wait for the next one. A task that throws is logged, as a server does. */
    public void tick() {
        List<Runnable> due = tasks;
        tasks = new ArrayList<>();
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                out.println("[WARN] A task generated an exception: " + e);
            }
        }
    }

    public Material getBlock(int x, int y, int z) {
        return world.getOrDefault(new StandInBlock(x, y, z), Material.AIR);
    }

    public void setBlock(int x, int y, int z, Material material) {
        if (material == Material.AIR) {
            world.remove(new StandInBlock(x, y, z));
        } else {
            world.put(new StandInBlock(x, y, z), material);
        }
    }

    /** Runs a command line without its slash, as the sender. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private PluginCommand command(String label) {
        return plugins.stream().map(plugin -> plugin.getCommand(label)).filter(c -> c != null).findFirst().orElse(null);
    }

    /** One console action; see the README. */
    public void handle(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "console" -> dispatch(console, line.trim().substring(7).trim().substring(1));
                case "tab" -> {
                    String[] words = line.substring(line.indexOf('/') + 1).split(" ", -1);
                    PluginCommand command = command(words[0]);
                    out.println(command == null ? "" : String.join(" ", command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length))));
                }
                case "hold" -> player.getInventory().setItem(0, new ItemStack(material(w[1])));
                case "hand" -> out.println(describe(player.getInventory().getItemInMainHand()));
                case "inv" -> {
                    for (int raw = 0; raw < player.topSize() + 36; raw++) {
                        ItemStack item = player.inventoryAt(raw).getItem(player.slotAt(raw));
                        if (item != null) {
                            out.println(raw + (raw < player.topSize() ? "" : " (player)") + ": " + describe(item));
                        }
                    }
                }
                case "left", "right" -> {
                    Block clicked = w.length > 3 ? new StandInBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])) : null;
                    BlockFace face = clicked == null ? BlockFace.SELF : w.length > 4 ? BlockFace.valueOf(w[4].toUpperCase()) : BlockFace.UP;
                    Action action = Action.valueOf(w[0].toUpperCase() + (clicked == null ? "_CLICK_AIR" : "_CLICK_BLOCK"));
                    ItemStack hand = player.getInventory().getItemInMainHand();
                    callEvent(new PlayerInteractEvent(player, action, hand.getType() == Material.AIR ? null : hand, clicked, face));
                }
                case "look" -> player.look(new StandInBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), BlockFace.valueOf(w[4].toUpperCase()));
                case "setblock" -> setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), material(w[4]));
                case "blocks" -> world.entrySet().stream()
                        .sorted(Comparator.comparing((Map.Entry<StandInBlock, Material> e) -> e.getKey().y()).thenComparing(e -> e.getKey().x()).thenComparing(e -> e.getKey().z()))
                        .forEach(e -> out.println(e.getKey().x() + " " + e.getKey().y() + " " + e.getKey().z() + " " + e.getValue()));
                case "click" -> player.click(Integer.parseInt(w[1]), w.length < 3 ? ClickType.LEFT : w[2].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.RIGHT);
                case "cursor" -> player.setCursor(new ItemStack(material(w[1])));
                case "drag" -> {
                    Set<Integer> slots = new LinkedHashSet<>();
                    Arrays.stream(w).skip(1).forEach(slot -> slots.add(Integer.parseInt(slot)));
                    player.drag(slots);
                }
                case "close" -> player.closeInventory();
                case "deny" -> player.deny(w[1]);
                case "//copy" -> copy(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]));
                default -> {
                    if (w[0].startsWith("/")) {
                        dispatch(player, line.trim().substring(1));
                    } else {
                        out.println("Unknown action: " + w[0]);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("Bad action (" + e + "); see the README for the actions.");
        }
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("no material " + name);
        }
        return material;
    }

    /** As //copy of the box between two corners would, with the clipboard's origin at the first corner. */
    private void copy(int x1, int y1, int z1, int x2, int y2, int z2) {
        Map<BlockVector3, com.sk89q.worldedit.world.block.BlockType> blocks = new HashMap<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    blocks.put(BlockVector3.at(x - x1, y - y1, z - z1), BlockTypes.get(getBlock(x, y, z).name()));
                }
            }
        }
        WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(player)).setClipboard(new ClipboardHolder(new Clipboard(blocks)));
        out.println(blocks.size() + " block(s) copied to the clipboard.");
    }

    /** Material, then the name, the lore and the stored data of the meta. */
    public static String describe(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "empty";
        }
        StringBuilder text = new StringBuilder(item.getType().name());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            }
            if (meta.getLore() != null && !meta.getLore().isEmpty()) {
                text.append(" [").append(ChatColor.stripColor(String.join(" | ", meta.getLore()))).append(']');
            }
            text.append(' ').append(meta.getPersistentDataContainer());
        }
        return text.toString();
    }
}
