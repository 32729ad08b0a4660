// Stand-in for Minecraft's EntityDataSerializers: Minecraft can't be had here.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Holds ten serializers only, each made with no stream codec, so unlike Minecraft's none can
 * encode or decode a value.
 */
public class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<Long> LONG = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<net.minecraft.world.item.ItemStack> ITEM_STACK = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<net.minecraft.world.entity.npc.VillagerData> VILLAGER_DATA = EntityDataSerializer.forValueType();
    public static final EntityDataSerializer<net.minecraft.core.Holder<net.minecraft.world.entity.animal.CatVariant>> CAT_VARIANT = EntityDataSerializer.forValueType();

    static {
        registerSerializer(BYTE);
        registerSerializer(INT);
        registerSerializer(LONG);
        registerSerializer(FLOAT);
        registerSerializer(STRING);
        registerSerializer(BOOLEAN);
        registerSerializer(OPTIONAL_UUID);
        registerSerializer(ITEM_STACK);
        registerSerializer(VILLAGER_DATA);
        registerSerializer(CAT_VARIANT);
    }

    public static void registerSerializer(EntityDataSerializer<?> serializer) {
        SERIALIZERS.add(serializer);
    }

    /**
     * Ids count only these ten registrations, so later ones need not match Minecraft's ids.
     */
    public static int getSerializedId(EntityDataSerializer<?> serializer) {
        return SERIALIZERS.indexOf(serializer);
    }

    private EntityDataSerializers() {
    }
}
