// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit;

public enum Material {
    AIR(true, false), STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, OAK_LOG, SAND, GRAVEL, GLASS, BRICKS,
    BOOKSHELF, CHEST, CRAFTING_TABLE, TORCH, GLOWSTONE, TNT, OBSIDIAN, BEDROCK, GOLD_BLOCK, IRON_BLOCK, DIAMOND_BLOCK,
    WHITE_WOOL, LIME_WOOL, RED_WOOL, RED_STAINED_GLASS_PANE, OAK_FENCE, OAK_STAIRS, WATER(true, false), LAVA(true, false),
    STICK(false, true), BLAZE_ROD(false, true), BONE(false, true), FEATHER(false, true), BOOK(false, true),
    ARROW(false, true), COMPASS(false, true), DIAMOND(false, true), WOODEN_AXE(false, true), GOLDEN_HOE(false, true);

    private final boolean block;
    private final boolean item;

    Material() {
        this(true, true);
    }

    Material(boolean block, boolean item) {
        this.block = block;
        this.item = item;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isItem() {
        return item;
    }

    /** Accepts "stone", "STONE" or "minecraft:stone"; null when no material has that name. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase().replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
