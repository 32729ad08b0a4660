/*
 * Fixed set of ten coffin wood variants. Each pairs the id stored in the TYPE block-state property
 * with a custom model data number from 1 to 10.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_3542;

public enum CoffinVariant implements class_3542 {
    OAK("oak", 1),
    SPRUCE("spruce", 2),
    BIRCH("birch", 3),
    ACACIA("acacia", 4),
    JUNGLE("jungle", 5),
    DARK_OAK("dark_oak", 6),
    MANGROVE("mangrove", 7),
    CHERRY("cherry", 8),
    CRIMSON("crimson", 9),
    WARPED("warped", 10);

    private final String id;
    private final int modelDataId;

    CoffinVariant(String id, int modelDataId) {
        this.id = id;
        this.modelDataId = modelDataId;
    }

    /**
     * The TYPE property reads and writes block states by this id, so ids must stay distinct.
     */
    public String method_15434() { return id; }

    public int customModelData() { return modelDataId; }
}
