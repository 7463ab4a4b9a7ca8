/*
 * Turns a held item carrying schematic data into a placement tool: a left-click advances the
 * player's rotation angle and a right-click pastes at a location resolved from the click. Each
 * interaction first checks the item, its bound schematics and the use permission, then reads the
 * item's ignore-air, random-rotation and mask options. Rotation lives in an in-memory map keyed by
 * player UUID that both branches share, so a paste uses the angle set by earlier left-clicks,
 * starting from 0. The paste itself goes to the plugin's schematic manager, either in clipboard
 * mode or with one schematic drawn from the item's list.
 */
package com.vallavan.instaschem.listeners;

import com.vallavan.instaschem.InstaSchem;
import com.vallavan.instaschem.utils.ItemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SchematicToolListener implements Listener {
    
    private final InstaSchem plugin;
    /**
     * Entries are added but never removed here, and a player with no entry reads as 0 degrees.
     */
    private final Map<UUID, Integer> rotations = new HashMap<>();
    private final Random random = new Random();
    
    public SchematicToolListener(InstaSchem plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        
        // Check if player is holding an item
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        
        // Check if item has schematic properties
        if (!ItemUtils.hasSchematic(item)) {
            return;
        }
        
        // Check permissions
        if (!player.hasPermission("instaschem.use")) {
            plugin.sendMessage(player, "no-permission");
            return;
        }
        
        Action action = event.getAction();
        
        // Get schematic properties from item
        List<String> schematics = ItemUtils.getSchematics(item);
        // This check also applies to clipboard items, so a clipboard tool still needs at least one
        // bound entry to paste.
        if (schematics.isEmpty()) {
            plugin.sendMessage(player, "no-schematic-bound");
            return;
        }
        
        boolean ignoreAir = ItemUtils.getIgnoreAir(item);
        boolean randomRotation = ItemUtils.getRandomRotation(item);
        List<String> maskBlocks = ItemUtils.getMaskBlocks(item);
        
        // Handle different interaction types
        if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) {
            // Left click to rotate
            if (plugin.getConfig().getBoolean("settings.cancel-tool-interactions", true)) {
                // Cancelling, which is on unless the setting is false, keeps the click from also
                // doing its normal block or item action.
                event.setCancelled(true);
            }
            
            int currentRotation = rotations.getOrDefault(player.getUniqueId(), 0);
            // Math.max keeps the step at least 1, so a configured 0 or a negative value still
            // advances by 1 degree.
            int rotationStep = Math.max(1, plugin.getConfig().getInt("settings.rotation-step", 90));
            
            // Wraps the angle into 0 to 359; with a step of 90 the sequence is 90, 180, 270, 0.
            currentRotation = (currentRotation + rotationStep) % 360;
            
            rotations.put(player.getUniqueId(), currentRotation);
            
            plugin.sendMessage(player, "rotation-changed", "%rotation%", String.valueOf(currentRotation));
            
        } else if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
            // Right click to paste
            if (plugin.getConfig().getBoolean("settings.cancel-tool-interactions", true)) {
                event.setCancelled(true);
            }
            
            // Get target location
            Location targetLocation = getTargetLocation(player, event);
            if (targetLocation == null) {
                plugin.sendMessage(player, "no-target-block");
                return;
            }
            
            int rotation = rotations.getOrDefault(player.getUniqueId(), 0);
            
            if (ItemUtils.isClipboard(item)) {
                // Clipboard mode
                plugin.getSchematicManager().placeClipboard(player, targetLocation, rotation, ignoreAir, maskBlocks, randomRotation);
            } else {
                // Regular mode - select random schematic from list
                String schematicName = schematics.get(random.nextInt(schematics.size()));
                plugin.getSchematicManager().placeSchematic(player, schematicName, targetLocation, rotation, ignoreAir, maskBlocks, randomRotation);
            }
        }
    }
    
    /**
     * Returns null only when there is no clicked block and nothing solid lies within the
     * configured distance.
     */
    private Location getTargetLocation(Player player, PlayerInteractEvent event) {
        Block targetBlock = event.getClickedBlock();
        BlockFace blockFace = event.getBlockFace();
        
        if (targetBlock == null) {
            // If not clicking on a block, get the block the player is looking at
            int maxDistance = plugin.getConfig().getInt("settings.max-placement-distance", 100);
            targetBlock = player.getTargetBlockExact(maxDistance);
            // An air click has no clicked face, so UP is assumed and the default mode places on
            // top of the sighted block.
            blockFace = BlockFace.UP;
        }
        
        if (targetBlock == null) {
            return null;
        }
        
        // Lower-casing makes the configured mode case-insensitive.
        String placementMode = plugin.getConfig().getString("settings.default-placement-mode", "clicked-face").toLowerCase();
        
        Location targetLocation;
        
        switch (placementMode) {
            case "target-block":
            case "center":
                targetLocation = targetBlock.getLocation();
                break;
                
            case "above-target":
                targetLocation = targetBlock.getRelative(BlockFace.UP).getLocation();
                break;
                
            case "clicked-face":
            default:
                // Unknown mode names fall through to this branch and place against the clicked
                // face.
                targetLocation = targetBlock.getRelative(blockFace).getLocation();
                break;
        }
        
        return targetLocation;
    }
    
}
