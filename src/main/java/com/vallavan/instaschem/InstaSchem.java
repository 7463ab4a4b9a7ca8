/*
 * Acts as the plugin's entry point. On enable it writes the default config and message.yml, loads
 * the messages, and builds the schematic manager, placement history and editor listener. It then
 * defers command and listener registration to the first server tick. Other classes reach these
 * shared objects through the static instance and the getters. The message helpers look up text in
 * message.yml, fill placeholder pairs, add the configured prefix and translate '&' colour codes.
 */
package com.vallavan.instaschem;

import com.vallavan.instaschem.commands.InstaSchematicCommand;
import com.vallavan.instaschem.listeners.SchematicEditorListener;
import com.vallavan.instaschem.listeners.SchematicToolListener;
import com.vallavan.instaschem.managers.PlacementHistoryManager;
import com.vallavan.instaschem.managers.SchematicManager;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for InstaSchem
 */
public class InstaSchem extends JavaPlugin {
    
    private static InstaSchem instance;
    private SchematicManager schematicManager;
    private PlacementHistoryManager placementHistoryManager;
    private SchematicEditorListener schematicEditorListener;
    private FileConfiguration messagesConfig;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Save default config if not present
        saveDefaultConfig();
        // Passing false keeps a message.yml the server owner has already edited, and
        // reloadMessages right after fills messagesConfig so later message lookups read the file.
        saveResource("message.yml", false);
        reloadMessages();
        
        // Initialize managers
        schematicManager = new SchematicManager(this);
        placementHistoryManager = new PlacementHistoryManager();
        schematicEditorListener = new SchematicEditorListener(this);
        
        // Register command and listeners on the first server tick
        Bukkit.getScheduler().runTask(this, () -> {
            // Register command
            InstaSchematicCommand commandExecutor = new InstaSchematicCommand(this);
            // getCommand returns null when plugin.yml does not declare the command, so it is
            // checked before calling methods on it.
            if (getCommand("instaschem") != null) {
                getCommand("instaschem").setExecutor(commandExecutor);
                getCommand("instaschem").setTabCompleter(commandExecutor);
            } else {
                getLogger().warning("Command 'instaschem' not defined in plugin.yml");
            }
            
            getServer().getPluginManager().registerEvents(new SchematicToolListener(this), this);
            getServer().getPluginManager().registerEvents(schematicEditorListener, this);
        });
        
        getLogger().info("InstaSchem v" + getDescription().getVersion() + " enabled!");
        getLogger().info("Developed by Alex Doe and Sam Roe");
    }
    
    @Override
    public void onDisable() {
        getLogger().info("InstaSchem disabled!");
    }
    
    public static InstaSchem getInstance() {
        return instance;
    }
    
    public SchematicManager getSchematicManager() {
        return schematicManager;
    }
    
    public PlacementHistoryManager getPlacementHistoryManager() {
        return placementHistoryManager;
    }
    
    public SchematicEditorListener getSchematicEditorListener() {
        return schematicEditorListener;
    }

    /**
     * Reloads config.yml, then message.yml, then the schematic manager. The null check skips the
     * manager if it has not been created yet.
     */
    public void reloadPluginConfig() {
        reloadConfig();
        reloadMessages();
        if (schematicManager != null) {
            schematicManager.reload();
        }
    }

    public void reloadMessages() {
        File messagesFile = new File(getDataFolder(), "message.yml");
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text == null ? "" : text);
    }

    /**
     * Looks up "messages." + path, falling back to the bare path. Replacements are read as
     * target/value pairs, and an unpaired last element is ignored because the loop needs i + 1 <
     * length. For example, ("schematic-not-found", "%schematic%", "tree") swaps "%schematic%" for
     * "tree". The prefix is added before colouring, so its '&' codes are translated too.
     */
    public String message(String path, String... replacements) {
        String value = getMessageRaw("messages." + path, path);
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            value = value.replace(replacements[i], replacements[i + 1]);
        }
        return color(getMessageRaw("messages.prefix", "") + value);
    }

    public void sendMessage(CommandSender sender, String path, String... replacements) {
        sender.sendMessage(message(path, replacements));
    }

    /**
     * Returns the fallback both before messages are loaded and when the key is absent.
     */
    public String getMessageRaw(String path, String fallback) {
        if (messagesConfig == null) {
            return fallback;
        }
        return messagesConfig.getString(path, fallback);
    }

    public List<String> getMessageList(String path) {
        if (messagesConfig == null) {
            return List.of();
        }
        return messagesConfig.getStringList(path);
    }

    /**
     * Reads the config on every call, so a reload changes debug output at once.
     */
    public boolean isDebugEnabled() {
        return getConfig().getBoolean("settings.debug", false);
    }

    public void debug(String message) {
        if (isDebugEnabled()) {
            getLogger().info("[Debug] " + message);
        }
    }
}
