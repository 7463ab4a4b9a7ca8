// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/** Loads a plug-in as a server does: plugin.yml from the jar, its main class through a class loader of its own. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /** Returns null when the jar (or classes folder) holds no plugin.yml. */
    public static JavaPlugin load(File jar, File pluginsFolder, Server server, PrintStream out) throws IOException, ReflectiveOperationException {
        URLClassLoader classLoader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        URL pluginYml = classLoader.findResource("plugin.yml");
        if (pluginYml == null) {
            classLoader.close();
            return null;
        }
        PluginDescriptionFile description;
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, classLoader).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> commands = new HashMap<>();
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand(name)));
        plugin.init(server, description, new File(pluginsFolder, description.getName()), classLoader,
                logger(description.getName(), out), commands);
        return plugin;
    }

    private static Logger logger(String name, PrintStream out) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }
}
