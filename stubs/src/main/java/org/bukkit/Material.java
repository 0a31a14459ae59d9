// Stand-in for the Bukkit API's Material: the blocks that the plug-in and its users name.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, WHITE_CONCRETE, ORANGE_CONCRETE, MAGENTA_CONCRETE, LIGHT_BLUE_CONCRETE, YELLOW_CONCRETE,
    LIME_CONCRETE, PINK_CONCRETE, GRAY_CONCRETE, LIGHT_GRAY_CONCRETE, CYAN_CONCRETE, PURPLE_CONCRETE,
    BLUE_CONCRETE, BROWN_CONCRETE, GREEN_CONCRETE, RED_CONCRETE, BLACK_CONCRETE;

    /**
     * Exact names only; Bukkit's matchMaterial also ignores case.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
