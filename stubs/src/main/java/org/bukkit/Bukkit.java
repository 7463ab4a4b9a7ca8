// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.standin.StandInInventory;
import org.bukkit.standin.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    private Bukkit() {
    }

    public static StandInServer getServer() {
        return server;
    }

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new StandInInventory(holder, size);
    }
}
