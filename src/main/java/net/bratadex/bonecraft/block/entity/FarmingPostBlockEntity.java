/*
 * Stores one seed choice in a one-slot inventory and lets the menu and other code read or replace
 * it. ensureDefaultSeed keeps the slot to a single supported seed and runs after construction,
 * after any removal that took something, after clearing and after loading. Writes go through
 * FarmingSeedSettings.sanitize, and hoppers cannot extract through method_49104. createMenu builds
 * a FarmingPostScreenHandler over this entity, and writeScreenOpeningData sends the block position
 * along with it.
 */
package net.bratadex.bonecraft.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.bratadex.bonecraft.minion.job.FarmingSeedSettings;
import net.bratadex.bonecraft.platform.MenuFactory;
import net.bratadex.bonecraft.registry.ModBlockEntities;
import net.bratadex.bonecraft.screen.FarmingPostScreenHandler;

public class FarmingPostBlockEntity extends class_2586 implements class_1263, MenuFactory {
	private static final int INVENTORY_SIZE = 1;
	/**
	 * Slot 0 is the only slot. Between a removal and the ensureDefaultSeed call that follows, it
	 * is the only time the slot can be empty.
	 */
	private final class_2371<class_1799> inventory = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037);

	public FarmingPostBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.FARMING_POST, pos, state);
		ensureDefaultSeed();
	}

	public class_1799 getSelectedSeedStack() {
		class_1799 stack = this.inventory.get(0);
		// If the slot is empty, this returns FarmingSeedSettings.defaultSeedStack(). Otherwise it
		// returns the result of method_7972 on the stored stack, not the stored object.
		return stack.method_7960() ? FarmingSeedSettings.defaultSeedStack() : stack.method_7972();
	}

	public class_1792 getSelectedSeedItem() {
		return this.getSelectedSeedStack().method_7909();
	}

	public void setSelectedSeedStack(class_1799 stack) {
		// This path trusts sanitize alone and skips ensureDefaultSeed, so whatever sanitize
		// returns is stored as is.
		this.inventory.set(0, FarmingSeedSettings.sanitize(stack));
		this.method_5431();
	}

	@Override
	public int method_5439() {
		return this.inventory.size();
	}

	@Override
	public boolean method_5442() {
		// With a single slot, the emptiness of slot 0 is the whole answer.
		return this.inventory.get(0).method_7960();
	}

	@Override
	public class_1799 method_5438(int slot) {
		return this.inventory.get(slot);
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		class_1799 result = class_1262.method_5430(this.inventory, slot, amount);
		// Something was taken, so the change is marked and the slot refilled. For example, taking
		// 1 from a single seed empties slot 0, and ensureDefaultSeed then puts the default seed
		// back.
		if (!result.method_7960()) {
			this.method_5431();
			ensureDefaultSeed();
		}
		return result;
	}

	// Automatic extractors such as hoppers may not take the seed, since every removal is refilled.
	@Override
	public boolean method_49104(class_1263 hopperInventory, int slot, class_1799 stack) {
		return false;
	}

	@Override
	public class_1799 method_5441(int slot) {
		// This applies the same refill rule as method_5434, so after the whole stack is taken the
		// slot holds the default seed again.
		class_1799 result = class_1262.method_5428(this.inventory, slot);
		if (!result.method_7960()) {
			this.method_5431();
			ensureDefaultSeed();
		}
		return result;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		// This applies the same sanitizing as setSelectedSeedStack, but to the slot index given by
		// the caller.
		this.inventory.set(slot, FarmingSeedSettings.sanitize(stack));
		this.method_5431();
	}

	@Override
	public void method_5448() {
		// The clear leaves slot 0 empty, and ensureDefaultSeed refills it before the change is
		// marked.
		this.inventory.clear();
		ensureDefaultSeed();
		this.method_5431();
	}

	@Override
	public boolean method_5443(class_1657 player) {
		// Access requires that method_11015 is false and that player.method_5649, measured to the
		// block centre (each coordinate plus 0.5), is at most 64.0.
		return !this.method_11015() && player.method_5649((double) this.method_11016().method_10263() + 0.5,
				(double) this.method_11016().method_10264() + 0.5, (double) this.method_11016().method_10260() + 0.5) <= 64.0;
	}

	@Override
	public class_2561 method_5476() {
		return class_2561.method_43471("block.bonecraft.farming_post");
	}

	@Override
	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		return new FarmingPostScreenHandler(syncId, playerInventory, this);
	}

	@Override
	public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
		// Only the block position is written as the extra data that goes with the opening menu.
		buf.method_10807(this.method_11016());
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);
		class_1262.method_5429(nbt, this.inventory, registries);
		// Loaded contents are repaired as well. An empty or unsupported saved stack becomes the
		// default seed, and a saved stack of 5 supported seeds is cut down to one.
		ensureDefaultSeed();
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		class_1262.method_5426(nbt, this.inventory, registries);
	}

	// Keeps the slot holding exactly one supported seed, falling back to the default seed
	private void ensureDefaultSeed() {
		class_1799 stack = this.inventory.get(0);
		if (stack.method_7960() || !FarmingSeedSettings.isSupportedSeed(stack.method_7909())) {
			this.inventory.set(0, FarmingSeedSettings.defaultSeedStack());
		} else {
			// A supported seed with a count of, say, 3 is replaced by method_46651(1), so the slot
			// keeps the item but holds a count of one.
			if (stack.method_7947() != 1) {
				this.inventory.set(0, stack.method_46651(1));
			}
		}
	}
}
