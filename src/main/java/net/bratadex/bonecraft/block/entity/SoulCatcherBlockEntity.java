/*
 * Holds nine item slots behind a generic class_1707 menu, saves them to and loads them from nbt
 * with the class_1262 helpers, and marks the entity changed whenever contents change. It also
 * takes part in GeckoLib animation through one controller. That controller keeps a single looping
 * core-spin animation playing, whatever the inventory holds.
 */
package net.bratadex.bonecraft.block.entity;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_7225;
import net.bratadex.bonecraft.registry.ModBlockEntities;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SoulCatcherBlockEntity extends class_2586 implements class_1263, class_3908, GeoBlockEntity {
	private static final int INVENTORY_SIZE = 9;
	/**
	 * thenLoop makes the animation repeat for as long as the controller keeps it set.
	 */
	private static final RawAnimation CORE_SPIN_ANIMATION = RawAnimation.begin().thenLoop("animation.bonecraft.soul_catcher.core_spin");

	private final class_2371<class_1799> inventory = class_2371.method_10213(INVENTORY_SIZE, class_1799.field_8037);
	/**
	 * This is GeckoLib's per-instance animation state, built once per entity and returned by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public SoulCatcherBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.SOUL_CATCHER, pos, state);
	}

	@Override
	public int method_5439() {
		return this.inventory.size();
	}

	@Override
	public boolean method_5442() {
		// The loop stops at the first non-empty slot, so only nine empty slots give true.
		for (class_1799 itemStack : this.inventory) {
			if (!itemStack.method_7960()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public class_1799 method_5438(int slot) {
		return this.inventory.get(slot);
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		// The change is marked only when something was actually taken; taking from an empty slot
		// returns an empty stack and marks nothing.
		class_1799 result = class_1262.method_5430(this.inventory, slot, amount);
		if (!result.method_7960()) {
			this.method_5431();
		}

		return result;
	}

	@Override
	public class_1799 method_5441(int slot) {
		// Same rule as method_5434: an empty result leaves the entity unmarked.
		class_1799 result = class_1262.method_5428(this.inventory, slot);
		if (!result.method_7960()) {
			this.method_5431();
		}

		return result;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		// The given stack is stored first and then trimmed in place when its count exceeds
		// method_5444, so the stored object carries the capped count.
		this.inventory.set(slot, stack);
		if (stack.method_7947() > this.method_5444()) {
			stack.method_7939(this.method_5444());
		}

		this.method_5431();
	}

	@Override
	public void method_5448() {
		// This empties all nine slots and marks the change; unlike the farming post, nothing is
		// refilled.
		this.inventory.clear();
		this.method_5431();
	}

	@Override
	public boolean method_5443(class_1657 player) {
		// This uses the same reach rule as the farming post: method_11015 must be false and
		// method_5649 to the block centre must not exceed 64.0.
		return !this.method_11015() && player.method_5649((double) this.method_11016().method_10263() + 0.5, (double) this.method_11016().method_10264() + 0.5, (double) this.method_11016().method_10260() + 0.5) <= 64.0;
	}

	@Override
	public class_2561 method_5476() {
		return class_2561.method_43471("block.bonecraft.soul_catcher");
	}

	@Override
	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		// The menu is built over this entity itself, using field_18664 and a final argument of 1
		// for the class_1707 layout.
		return new class_1707(class_3917.field_18664, syncId, playerInventory, this, 1);
	}

	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11014(nbt, registries);
		// Unlike the farming post, loading does no repair, so stacks come back exactly as stored.
		class_1262.method_5429(nbt, this.inventory, registries);
	}

	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
		super.method_11007(nbt, registries);
		class_1262.method_5426(nbt, this.inventory, registries);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The 0 is the transition time, so the controller switches to its animation without
		// blending.
		controllers.add(new AnimationController<>(this, "core_spin_controller", 0, this::coreSpinController));
	}

	private <E extends SoulCatcherBlockEntity> PlayState coreSpinController(AnimationState<E> state) {
		// setAndContinue sets the spin each time it is called and keeps it playing, so the core
		// spins without regard to the inventory.
		return state.setAndContinue(CORE_SPIN_ANIMATION);
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
