/*
 * Defines a block that holds a SoulCatcherBlockEntity with nine slots, uses a smaller fixed
 * outline, and passes that entity to the player on use. Unlike the other two blocks, it does not
 * implement class_2343. It also overrides method_9536 to give the stored items to
 * class_1264.method_5451 before the base handling runs.
 */
package net.bratadex.bonecraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;

public class SoulCatcherBlock extends class_2237 {
	/**
	 * The codec builds instances through the same one-argument constructor used at registration.
	 */
	private static final MapCodec<SoulCatcherBlock> CODEC = SoulCatcherBlock.method_54094(SoulCatcherBlock::new);

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	/**
	 * The shape is a base from 2 to 14 on x and z and 0 to 3 on y, with a column from 4 to 12 on x
	 * and z and 3 to 10 on y on top.
	 */
	private static final class_265 SHAPE = class_259.method_1084(
			method_9541(2.0, 0.0, 2.0, 14.0, 3.0, 14.0),
			method_9541(4.0, 3.0, 4.0, 12.0, 10.0, 12.0));

	public SoulCatcherBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new SoulCatcherBlockEntity(pos, state);
	}

	@Override
	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		// Drop the stored items when the block is actually removed, not just changed in state
		if (!state.method_26204().equals(newState.method_26204()) && world.method_8321(pos) instanceof SoulCatcherBlockEntity soulCatcherBlockEntity) {
			// The entity is passed as the inventory source, so all nine of its slots go to
			// method_5451 at this position.
			class_1264.method_5451(world, pos, soulCatcherBlockEntity);
		}

		// The super call comes after the item step, so the world.method_8321 lookup in the
		// condition runs before the base handling. A state change that keeps the same block fails
		// the block comparison and leaves the items in place.
		super.method_9536(state, world, pos, newState, moved);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		if (world.field_9236) {
			// With field_9236 set, the method returns field_5812 without reading the entity.
			return class_1269.field_5812;
		}

		class_2586 blockEntity = world.method_8321(pos);
		// Only a SoulCatcherBlockEntity at pos is passed to method_17355; anything else gives
		// field_5811.
		if (blockEntity instanceof SoulCatcherBlockEntity soulCatcherBlockEntity) {
			player.method_17355(soulCatcherBlockEntity);
			return class_1269.field_21466;
		}

		return class_1269.field_5811;
	}

	@Override
	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}
}
