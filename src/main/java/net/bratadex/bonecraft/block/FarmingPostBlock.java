/*
 * Defines a block whose every position has the same two-box outline and carries a
 * FarmingPostBlockEntity. The codec, the shape and the method_9604 result are all constants, so
 * every instance behaves alike. When used, method_55766 finds the entity at the clicked position
 * on the server side and passes it to player.method_17355; the entity's createMenu then builds a
 * FarmingPostScreenHandler.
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
import net.bratadex.bonecraft.block.entity.FarmingPostBlockEntity;

public class FarmingPostBlock extends class_2237 implements class_2343 {
	/**
	 * The codec rebuilds blocks through the constructor reference, so decoded settings also go
	 * through the method_22488 call in the constructor.
	 */
	private static final MapCodec<FarmingPostBlock> CODEC = FarmingPostBlock.method_54094(FarmingPostBlock::new);

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	/**
	 * The shape is a base from 1 to 15 on x and z and 0 to 4 on y, topped by a narrower column
	 * from 3 to 13 on x and z and 4 to 11 on y.
	 */
	private static final class_265 SHAPE = class_259.method_1084(
			method_9541(1.0, 0.0, 1.0, 15.0, 4.0, 15.0),
			method_9541(3.0, 4.0, 3.0, 13.0, 11.0, 13.0));

	public FarmingPostBlock(class_4970.class_2251 settings) {
		super(settings.method_22488());
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new FarmingPostBlockEntity(pos, state);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// When world.field_9236 is set, this returns field_5812 at once, so only the other side
		// looks up the entity and passes it to the player.
		if (world.field_9236) {
			return class_1269.field_5812;
		}

		class_2586 blockEntity = world.method_8321(pos);
		// The pattern match also covers a missing entity or one of another type at pos, and those
		// cases fall through to field_5811 instead of field_21466.
		if (blockEntity instanceof FarmingPostBlockEntity farmingPostBlockEntity) {
			player.method_17355(farmingPostBlockEntity);
			return class_1269.field_21466;
		}

		return class_1269.field_5811;
	}

	@Override
	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}
}
