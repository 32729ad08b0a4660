/*
 * Defines the block for a RitualAltarBlockEntity with the same fixed outline and interaction path
 * as the farming post. method_55766 passes the entity found at the clicked position to
 * player.method_17355 on the server side.
 */
package net.bratadex.bonecraft.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.bratadex.bonecraft.block.entity.RitualAltarBlockEntity;

public class RitualAltarBlock extends class_2237 implements class_2343 {
	/**
	 * Decoding goes through the same constructor as normal creation, so both paths pass the
	 * settings to super unchanged.
	 */
	private static final MapCodec<RitualAltarBlock> CODEC = RitualAltarBlock.method_54094(RitualAltarBlock::new);

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	/**
	 * The boxes match the farming post exactly: a base from 1 to 15 wide and 4 high, and a column
	 * from 3 to 13 rising from y 4 to y 11.
	 */
	private static final class_265 SHAPE = class_259.method_1084(
			method_9541(1.0, 0.0, 1.0, 15.0, 4.0, 15.0),
			method_9541(3.0, 4.0, 3.0, 13.0, 11.0, 13.0));

	public RitualAltarBlock(class_4970.class_2251 settings) {
		// Unlike FarmingPostBlock, this constructor does not call method_22488 on the settings
		// first.
		super(settings);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new RitualAltarBlockEntity(pos, state);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// The early return on field_9236 means the entity lookup below runs on only one side.
		if (world.field_9236) {
			return class_1269.field_5812;
		}

		class_2586 blockEntity = world.method_8321(pos);
		// If the entity at pos is absent or of another type, the method skips the hand-off and
		// returns field_5811.
		if (blockEntity instanceof RitualAltarBlockEntity ritualAltarBlockEntity) {
			player.method_17355(ritualAltarBlockEntity);
			return class_1269.field_21466;
		}

		return class_1269.field_5811;
	}

	@Override
	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}
}
