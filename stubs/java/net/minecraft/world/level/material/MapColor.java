// Stand-in for Minecraft's MapColor: Minecraft can't be had here.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 8368696);
    public static final MapColor SAND = new MapColor(2, 16247203);
    public static final MapColor WOOL = new MapColor(3, 13092807);
    public static final MapColor FIRE = new MapColor(4, 16711680);
    public static final MapColor WATER = new MapColor(12, 4210943);
    public static final MapColor WOOD = new MapColor(13, 9402184);
    public static final MapColor STONE = new MapColor(11, 7368816);
    public static final MapColor PLANT = new MapColor(7, 31744);
    public static final MapColor DIRT = new MapColor(10, 9923917);
    public static final MapColor ICE = new MapColor(5, 10526975);
    public static final MapColor METAL = new MapColor(6, 10987431);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 8339378);
    public static final MapColor COLOR_RED = new MapColor(28, 10040115);
    public static final MapColor NETHER = new MapColor(35, 7340544);
    public static final MapColor PODZOL = new MapColor(34, 8476209);
    public static final MapColor CRIMSON_HYPHAE = new MapColor(55, 6035741);
    public static final MapColor DEEPSLATE = new MapColor(59, 6579300);

    public final int col;
    public final int id;

    /**
     * No id check or lookup table here; Minecraft's constructor rejects ids outside 0 to 63 and
     * stores each colour by id.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
