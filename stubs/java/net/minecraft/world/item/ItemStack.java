// Stand-in for Minecraft's ItemStack: Minecraft can't be had here.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    private int count;
    private final Item item;
    /** Effective components: the item's defaults with this stack's changes applied. */
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value().asItem(), 1);
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value().asItem(), count);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new LinkedHashMap<>(item.asItem().defaultComponents()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.count = 0;
        this.components = new LinkedHashMap<>();
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return this.isEmpty() ? Items.AIR : this.item;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    public boolean is(Predicate<Holder<Item>> predicate) {
        return predicate.test(BuiltInRegistries.ITEM.wrapAsHolder(this.getItem()));
    }

    public boolean is(Holder<Item> holder) {
        return this.getItem() == holder.value();
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = this.get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return this.components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        if (value == null) {
            return (T) this.components.remove(type);
        }
        return (T) this.components.put(type, value);
    }

    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        return this.set(type, updater.apply(this.getOrDefault(type, defaultValue)));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) {
            return null;
        }
        return (T) this.components.remove(type);
    }

    // ---- counts and damage ----

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void limitSize(int maxSize) {
        if (!this.isEmpty() && this.getCount() > maxSize) {
            this.setCount(maxSize);
        }
    }

    public void grow(int amount) {
        this.setCount(this.getCount() + amount);
    }

    public void shrink(int amount) {
        this.grow(-amount);
    }

    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !(entity instanceof Player player && player.hasInfiniteMaterials())) {
            this.shrink(amount);
        }
    }

    public int getMaxStackSize() {
        return this.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return this.getMaxStackSize() > 1 && (!this.isDamageableItem() || !this.isDamaged());
    }

    public boolean isDamageableItem() {
        return this.has(DataComponents.MAX_DAMAGE) && !this.has(DataComponents.UNBREAKABLE) && this.has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return this.isDamageableItem() && this.getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Mth.clamp(this.getOrDefault(DataComponents.DAMAGE, 0), 0, this.getMaxDamage());
    }

    public void setDamageValue(int damage) {
        this.set(DataComponents.DAMAGE, Mth.clamp(damage, 0, this.getMaxDamage()));
    }

    public int getMaxDamage() {
        return this.getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    // ---- use ----

    public InteractionResult useOn(UseOnContext context) {
        // Only hands off to the item; Minecraft's useOn also refuses use where an adventure-mode
        // player may not build there, and awards the item-used statistic when the item reports
        // use.
        return this.getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return this.getItem().use(level, player, hand);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand hand) {
        return this.getItem().interactLivingEntity(this, player, entity, hand);
    }

    // ---- copies ----

    public ItemStack copy() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(this.item, this.count, new LinkedHashMap<>(this.components));
    }

    public ItemStack copyWithCount(int count) {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = this.copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = this.copy();
        this.setCount(0);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.getCount());
        ItemStack part = this.copyWithCount(taken);
        this.shrink(taken);
        return part;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) {
            return false;
        }
        if (a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return Objects.equals(a.components, b.components);
    }

    // ---- names and enchantments ----

    public String getDescriptionId() {
        return this.getItem().getDescriptionId(this);
    }

    public Component getHoverName() {
        Component customName = this.get(DataComponents.CUSTOM_NAME);
        if (customName != null) {
            return customName;
        }
        return this.getItem().getName(this);
    }

    public boolean isEnchanted() {
        return !this.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public ItemEnchantments getEnchantments() {
        return this.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(this.getEnchantments());
        mutable.upgrade(enchantment, level);
        this.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
    }

    // ---- NBT ----

    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (this.isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = prefix instanceof CompoundTag compound ? compound : new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(this.item).toString());
        tag.putInt("count", this.count);
        CompoundTag patch = savePatch(this.item.defaultComponents(), this.components, registries);
        if (!patch.isEmpty()) {
            tag.put("components", patch);
        }
        return tag;
    }

    public Tag save(HolderLookup.Provider registries) {
        return this.save(registries, new CompoundTag());
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return this.isEmpty() ? new CompoundTag() : this.save(registries, new CompoundTag());
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return Optional.empty();
        }
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) {
            return Optional.empty();
        }
        // Any positive count is accepted here; Minecraft's item codec rejects counts outside 1 to
        // 99.
        int count = compound.contains("count") ? compound.getInt("count") : 1;
        if (count <= 0) {
            return Optional.empty();
        }
        Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(item.defaultComponents());
        if (compound.contains("components")) {
            loadPatch(compound.getCompound("components"), components, registries);
        }
        return Optional.of(new ItemStack(item, count, components));
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    /** The components that differ from the item's defaults, as NBT ("!id" marks a removed default). */
    private static CompoundTag savePatch(Map<DataComponentType<?>, Object> defaults, Map<DataComponentType<?>, Object> components,
            HolderLookup.Provider registries) {
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        CompoundTag patch = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            DataComponentType<?> type = entry.getKey();
            if (Objects.equals(defaults.get(type), entry.getValue()) || type.isTransient()) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            encodeComponent(type, entry.getValue(), ops).ifPresent(tag -> patch.put(id.toString(), tag));
        }
        for (DataComponentType<?> type : defaults.keySet()) {
            if (!components.containsKey(type) && !type.isTransient()) {
                patch.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), new CompoundTag());
            }
        }
        return patch;
    }

    @SuppressWarnings("unchecked")
    private static <T> Optional<Tag> encodeComponent(DataComponentType<T> type, Object value, RegistryOps<Tag> ops) {
        return type.codecOrThrow().encodeStart(ops, (T) value).result();
    }

    private static void loadPatch(CompoundTag patch, Map<DataComponentType<?>, Object> components, HolderLookup.Provider registries) {
        RegistryOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
        for (String key : patch.getAllKeys()) {
            boolean removal = key.startsWith("!");
            ResourceLocation id = ResourceLocation.tryParse(removal ? key.substring(1) : key);
            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null || type.isTransient()) {
                continue;
            }
            if (removal) {
                components.remove(type);
            } else {
                type.codecOrThrow().parse(ops, patch.get(key)).result().ifPresent(value -> components.put(type, value));
            }
        }
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.getItem();
    }
}
