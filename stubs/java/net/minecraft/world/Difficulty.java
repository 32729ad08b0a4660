// Stand-in for Minecraft's Difficulty: Minecraft can't be had here.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL(0, "peaceful"),
    EASY(1, "easy"),
    NORMAL(2, "normal"),
    HARD(3, "hard");

    private final int id;
    private final String key;

    Difficulty(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() { return this.id; }

    public String getKey() { return this.key; }

    public static Difficulty byId(int id) { return values()[Math.floorMod(id, values().length)]; }

    public static Difficulty byName(String name) {
        for (Difficulty d : values()) {
            if (d.key.equals(name)) return d;
        }
        return null;
    }
}
