// Stand-in for Minecraft's AttributeMap: Minecraft can't be had here.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        // The change callback does nothing in this stub, whereas Minecraft's AttributeMap uses it
        // to track modified and client-synced attributes.
        return this.attributes.computeIfAbsent(attribute, a -> this.supplier.createInstance(changed -> {
        }, a));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return this.attributes.get(attribute) != null || this.supplier.hasAttribute(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.getValue() : this.supplier.getValue(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.getBaseValue() : this.supplier.getBaseValue(attribute);
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : this.attributes.values()) {
            Optional<ResourceLocation> id = instance.getAttribute().unwrapKey().map(k -> k.location());
            if (id.isPresent()) {
                CompoundTag tag = new CompoundTag();
                tag.putString("id", id.get().toString());
                // Only the base value is written in this stub, whereas Minecraft also saves
                // permanent modifiers under "modifiers".
                tag.putDouble("base", instance.getBaseValue());
                list.add(tag);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            if (id == null) {
                continue;
            }
            BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(holder -> {
                AttributeInstance instance = this.getInstance(holder);
                if (instance != null) {
                    // Only the base value is restored in this stub, whereas Minecraft also reloads
                    // saved modifiers.
                    instance.setBaseValue(tag.getDouble("base"));
                }
            });
        }
    }
}
