// Stand-in for Minecraft's DyeColor: Minecraft can't be had here.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

/**
 * Each colour here keeps only an id and a name, while Minecraft's DyeColor also carries map,
 * texture, firework and text colours.
 */
public enum DyeColor implements StringRepresentable {
    WHITE(0, "white"),
    ORANGE(1, "orange"),
    MAGENTA(2, "magenta"),
    LIGHT_BLUE(3, "light_blue"),
    YELLOW(4, "yellow"),
    LIME(5, "lime"),
    PINK(6, "pink"),
    GRAY(7, "gray"),
    LIGHT_GRAY(8, "light_gray"),
    CYAN(9, "cyan"),
    PURPLE(10, "purple"),
    BLUE(11, "blue"),
    BROWN(12, "brown"),
    GREEN(13, "green"),
    RED(14, "red"),
    BLACK(15, "black");

    private final int id;
    private final String name;

    DyeColor(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public static DyeColor byId(int id) {
        DyeColor[] values = values();
        return id >= 0 && id < values.length ? values[id] : WHITE;
    }

    public static DyeColor byName(String name, DyeColor defaultColor) {
        for (DyeColor color : values()) {
            if (color.name.equals(name)) {
                return color;
            }
        }
        return defaultColor;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
