/*
 * Handles the instaschem command and its tab completion. onCommand picks a subcommand from the
 * first argument, case-insensitively, and sends most of them through runIfAllowed, which checks a
 * permission before running the handler. The give and bind handlers validate their arguments and
 * hand the full argument array to SchematicManager.parseFlags to get BindOptions. They then create
 * or tag an item through ItemUtils and show a summary built from the "tool-summary" message lines.
 * A schematic argument is either the alias "pw" or a comma-separated list of names, each of which
 * must exist.
 */
package com.vallavan.instaschem.commands;

import com.vallavan.instaschem.InstaSchem;
import com.vallavan.instaschem.managers.PlacementHistoryManager;
import com.vallavan.instaschem.managers.SchematicManager;
import com.vallavan.instaschem.utils.ItemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstaSchematicCommand implements CommandExecutor, TabCompleter {
    
    private final InstaSchem plugin;
    
    public InstaSchematicCommand(InstaSchem plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // A bare command shows help without any permission check.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // unbind is gated by the same "instaschem.bind" permission as bind. Unknown subcommands
        // get a message rather than the plugin.yml usage, because onCommand always returns true.
        switch (args[0].toLowerCase()) {
            case "help" -> runIfAllowed(sender, "instaschem.help", () -> sendHelp(sender));
            case "info" -> runIfAllowed(sender, "instaschem.info", () -> sendInfo(sender));
            case "give" -> runIfAllowed(sender, "instaschem.give", () -> handleGive(sender, args));
            case "bind" -> runIfAllowed(sender, "instaschem.bind", () -> handleBind(sender, args));
            case "unbind" -> runIfAllowed(sender, "instaschem.bind", () -> handleUnbind(sender));
            case "list" -> runIfAllowed(sender, "instaschem.list", () -> handleList(sender));
            case "gui" -> runIfAllowed(sender, "instaschem.gui", () -> handleGui(sender));
            case "history" -> runIfAllowed(sender, "instaschem.history", () -> handleHistory(sender));
            case "reload" -> runIfAllowed(sender, "instaschem.reload", () -> {
                plugin.reloadPluginConfig();
                plugin.sendMessage(sender, "reloaded");
            });
            default -> plugin.sendMessage(sender, "unknown-command");
        }
        
        return true;
    }

    /**
     * Every guarded subcommand goes through here, so a sender without the permission gets only the
     * "no-permission" message and the action never runs.
     */
    private void runIfAllowed(CommandSender sender, String permission, Runnable action) {
        if (!sender.hasPermission(permission)) {
            plugin.sendMessage(sender, "no-permission");
            return;
        }
        action.run();
    }

    private void sendHelp(CommandSender sender) {
        for (String line : plugin.getMessageList("help")) {
            sender.sendMessage(plugin.color(line));
        }
    }

    private void sendInfo(CommandSender sender) {
        // Authors come from plugin.yml and are joined into one string, for example "A, B", that
        // fills %authors% on every info line.
        String authors = String.join(", ", plugin.getDescription().getAuthors());
        for (String line : plugin.getMessageList("info")) {
            sender.sendMessage(plugin.color(line
                    .replace("%version%", plugin.getDescription().getVersion())
                    .replace("%authors%", authors)));
        }
    }

    private void handleGive(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.sendMessage(sender, "player-only");
            return;
        }
        // give needs at least a material and a schematic (args[1] and args[2]), and any flags
        // follow from args[3] onward.
        if (args.length < 3) {
            plugin.sendMessage(sender, "usage-give");
            return;
        }

        Material material;
        try {
            // Enum lookup by the upper-cased name, so "stone" resolves to STONE. An unknown name
            // throws IllegalArgumentException, which is turned into the "invalid-material"
            // message.
            material = Material.valueOf(args[1].toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.sendMessage(sender, "invalid-material");
            return;
        }

        String schematic = normalizeSchematicArg(args[2]);
        if (!validateSchematics(sender, schematic)) {
            return;
        }

        // parseFlags receives the whole array, including the subcommand and schematic tokens, not
        // just the trailing flags.
        SchematicManager.BindOptions options = plugin.getSchematicManager().parseFlags(args);
        ItemStack tool = ItemUtils.createSchematicTool(plugin, material, schematic, options.ignoreAir, options.randomRotation, options.maskBlocks);
        player.getInventory().addItem(tool);
        sendToolSummary(player, schematic, options);
    }

    private void handleBind(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.sendMessage(sender, "player-only");
            return;
        }
        if (args.length < 2) {
            plugin.sendMessage(sender, "usage-bind");
            return;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        // An empty main hand reports as AIR, so this rejects binding to nothing.
        if (item.getType() == Material.AIR) {
            plugin.sendMessage(player, "hold-item");
            return;
        }

        // bind takes the schematic at args[1], one position earlier than give, because it has no
        // material argument.
        String schematic = normalizeSchematicArg(args[1]);
        if (!validateSchematics(sender, schematic)) {
            return;
        }

        SchematicManager.BindOptions options = plugin.getSchematicManager().parseFlags(args);
        ItemUtils.bindSchematic(plugin, item, schematic, options.ignoreAir, options.randomRotation, options.maskBlocks);
        sendToolSummary(player, schematic, options);
    }

    private void handleUnbind(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            plugin.sendMessage(sender, "player-only");
            return;
        }
        ItemUtils.unbindSchematic(player.getInventory().getItemInMainHand());
        plugin.sendMessage(player, "unbound");
    }

    private void handleList(CommandSender sender) {
        // The header is read raw under its full key, so the message prefix is not added to it.
        sender.sendMessage(plugin.color(plugin.getMessageRaw("messages.schematic-list-header", "&6&l=== Schematics ===")));
        List<String> schematics = plugin.getSchematicManager().getAvailableSchematics();
        if (schematics.isEmpty()) {
            plugin.sendMessage(sender, "no-schematics");
            return;
        }
        String entry = plugin.getMessageRaw("messages.schematic-list-entry", "&e- %schematic%");
        for (String schematic : schematics) {
            sender.sendMessage(plugin.color(entry.replace("%schematic%", schematic)));
        }
    }

    private void handleGui(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            plugin.sendMessage(sender, "player-only");
            return;
        }
        plugin.getSchematicEditorListener().openMainEditor(player);
    }

    private void handleHistory(CommandSender sender) {
        if (!(sender instanceof Player player)) {
            plugin.sendMessage(sender, "player-only");
            return;
        }
        List<PlacementHistoryManager.PlacementHistoryEntry> history = plugin.getPlacementHistoryManager().getHistory(player.getUniqueId());
        player.sendMessage(plugin.color("&6&lInstaSchem History"));
        if (history.isEmpty()) {
            player.sendMessage(plugin.color("&cNo recent placements."));
            return;
        }
        // Entries are numbered from 1 in the order the history manager returns them.
        for (int i = 0; i < history.size(); i++) {
            player.sendMessage(plugin.color("&e" + (i + 1) + ". &f" + history.get(i).getSchematicName()));
        }
    }

    /**
     * Strips spaces and lower-cases the argument, so "Tree,Rock" becomes "tree,rock" before the
     * existence checks and binding.
     */
    private String normalizeSchematicArg(String value) {
        return value.replace(" ", "").toLowerCase();
    }

    /**
     * "pw" skips the existence check. Otherwise each comma-separated name is checked in order, and
     * only the first missing one is reported. For example, "tree,rok" reports "rok" if that name
     * does not exist, and returns false.
     */
    private boolean validateSchematics(CommandSender sender, String schematic) {
        if (schematic.equalsIgnoreCase("pw")) {
            return true;
        }
        for (String value : schematic.split(",")) {
            if (!plugin.getSchematicManager().schematicExists(value)) {
                plugin.sendMessage(sender, "schematic-not-found", "%schematic%", value);
                return false;
            }
        }
        return true;
    }

    private void sendToolSummary(Player player, String schematic, SchematicManager.BindOptions options) {
        // The "pw" alias is shown under the name in settings.clipboard-alias-display instead of
        // the raw "pw".
        String displayName = schematic.equalsIgnoreCase("pw") ? plugin.getConfig().getString("settings.clipboard-alias-display", "paperweight") : schematic;
        // A null or empty mask list is shown as the "none" message. Otherwise the block names are
        // joined with commas.
        String mask = options.maskBlocks == null || options.maskBlocks.isEmpty() ? plugin.getMessageRaw("messages.none", "None") : String.join(",", options.maskBlocks);
        for (String line : plugin.getMessageList("tool-summary")) {
            player.sendMessage(plugin.color(line
                    .replace("%schematic%", displayName)
                    .replace("%ignore_air%", state(options.ignoreAir))
                    .replace("%random_rotation%", state(options.randomRotation))
                    .replace("%mask%", mask)));
        }
    }

    private String state(boolean enabled) {
        return enabled ? plugin.getMessageRaw("messages.enabled", "ON") : plugin.getMessageRaw("messages.disabled", "OFF");
    }
    
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        
        // args.length is the position being typed, counted from 1, so length 1 means the
        // subcommand itself is being completed.
        if (args.length == 1) {
            // Subcommands
            completions.addAll(Arrays.asList("help", "info", "give", "bind", "unbind", "list", "gui", "history", "reload"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            // Materials
            for (Material material : Material.values()) {
                // Only materials that can exist as items are offered, since give puts the material
                // into an inventory.
                if (material.isItem()) {
                    completions.add(material.name().toLowerCase());
                }
            }
        } else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            // Schematics
            completions.add("pw");
            completions.addAll(plugin.getSchematicManager().getAvailableSchematics());
        } else if (args.length == 2 && args[0].equalsIgnoreCase("bind")) {
            completions.add("pw");
            completions.addAll(plugin.getSchematicManager().getAvailableSchematics());
        } else if (args.length >= 3) {
            if (args[args.length - 2].equalsIgnoreCase("-m")) {
                for (Material material : Material.values()) {
                    if (material.isBlock()) {
                        completions.add(material.name().toLowerCase());
                    }
                }
            } else {
                completions.addAll(Arrays.asList("-a", "-r", "-m"));
            }
        }
        
        return completions;
    }
}
