// Stand-in for Minecraft's LootContextParamSets: Minecraft can't be had here.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet FISHING = new LootContextParamSet.Builder()
            .required(LootContextParams.ORIGIN).required(LootContextParams.TOOL).optional(LootContextParams.THIS_ENTITY).build();
    /**
     * No optional params here, so create rejects the entity, block entity and explosion radius
     * that Minecraft's block set allows.
     */
    public static final LootContextParamSet BLOCK = new LootContextParamSet.Builder()
            .required(LootContextParams.BLOCK_STATE).required(LootContextParams.ORIGIN).required(LootContextParams.TOOL).build();

    private LootContextParamSets() {
    }
}
