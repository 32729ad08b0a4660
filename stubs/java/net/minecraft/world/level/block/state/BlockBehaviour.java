// Stand-in for Minecraft's BlockBehaviour (+Properties, BlockStateBase): Minecraft can't be had here.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.google.common.collect.ImmutableMap;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final boolean isRandomlyTicking;
    protected final BlockBehaviour.Properties properties;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(BlockBehaviour.Properties.of()));
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
    }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        this.tick(state, level, pos, random);
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Checks only the replaceable flag, unlike Minecraft, which also refuses when the held
        // item is this block's own item.
        return state.canBeReplaced();
    }

    protected net.minecraft.world.MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getShape(level, pos);
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    /**
     * What the block's loot table (<namespace>:blocks/<id>) gives, nothing without one; vanilla blocks, whose tables
     * this stand-in lacks, drop their own item, if they have one.
     */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this.asBlock());
        LootTable table = params.getLevel().getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/")));
        if (table != LootTable.EMPTY) {
            return table.getRandomItems(params.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK));
        }
        ItemStack stack = new ItemStack(state.getBlock().asItem());
        return stack.isEmpty() || !id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) ? List.of() : List.of(stack);
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return this.isRandomlyTicking;
    }

    public abstract net.minecraft.world.item.Item asItem();

    protected abstract Block asBlock();

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean replaceable;
        boolean dynamicShape;
        StatePredicate isRedstoneConductor = (state, level, pos) -> state.isCollisionShapeFullBlock(level, pos);

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = ofLegacyCopy(block);
            Properties source = block.properties;
            copy.jumpFactor = source.jumpFactor;
            copy.isRedstoneConductor = source.isRedstoneConductor;
            copy.pushReaction = source.pushReaction;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            return copy;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            Properties source = block.properties;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.hasCollision = source.hasCollision;
            copy.isRandomlyTicking = source.isRandomlyTicking;
            copy.lightEmission = source.lightEmission;
            copy.mapColor = source.mapColor;
            copy.friction = source.friction;
            copy.speedFactor = source.speedFactor;
            copy.dynamicShape = source.dynamicShape;
            copy.canOcclude = source.canOcclude;
            copy.isAir = source.isAir;
            copy.ignitedByLava = source.ignitedByLava;
            copy.liquid = source.liquid;
            copy.forceSolidOff = source.forceSolidOff;
            copy.forceSolidOn = source.forceSolidOn;
            copy.replaceable = source.replaceable;
            return copy;
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties friction(float friction) {
            this.friction = friction;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this.destroyTime(destroyTime).explosionResistance(explosionResistance);
        }

        public Properties strength(float strength) {
            return this.strength(strength, strength);
        }

        public Properties instabreak() {
            return this.strength(0.0F);
        }

        public Properties destroyTime(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties explosionResistance(float explosionResistance) {
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties ignitedByLava() {
            this.ignitedByLava = true;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        public Properties dynamicShape() {
            this.dynamicShape = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private final boolean isAir;
        private final StatePredicate isRedstoneConductor;
        private FluidState fluidState;
        private boolean isRandomlyTicking;

        protected BlockStateBase(Block owner, ImmutableMap<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
            Properties properties = owner.properties;
            this.isAir = properties.isAir;
            this.isRedstoneConductor = properties.isRedstoneConductor;
        }

        protected abstract BlockState asState();

        public void initCache() {
            this.fluidState = this.owner.getFluidState(this.asState());
            this.isRandomlyTicking = this.owner.isRandomlyTicking(this.asState());
        }

        public Block getBlock() {
            return this.owner;
        }

        public boolean is(Block block) {
            return this.owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return this.owner.builtInRegistryHolder().is(tag);
        }

        public boolean is(Holder<Block> block) {
            return block.value() == this.owner;
        }

        public boolean isAir() {
            return this.isAir;
        }

        public boolean blocksMotion() {
            // Here any colliding non-air block blocks motion, unlike Minecraft, which uses the
            // state's solid flag and exempts cobweb and bamboo sapling.
            return this.owner.hasCollision && !this.isAir;
        }

        public boolean hasBlockEntity() {
            return this.owner instanceof EntityBlock;
        }

        public FluidState getFluidState() {
            // Filled on first use when initCache has not run, unlike Minecraft, which returns only
            // what initCache stored; a null fluidState also serves as the sign that
            // isRandomlyTicking is not yet cached.
            if (this.fluidState == null) {
                this.initCache();
            }
            return this.fluidState;
        }

        public boolean isRandomlyTicking() {
            if (this.fluidState == null) {
                this.initCache();
            }
            return this.isRandomlyTicking;
        }

        public boolean canBeReplaced() {
            return this.owner.properties.replaceable;
        }

        public boolean canBeReplaced(BlockPlaceContext context) {
            return this.owner.canBeReplaced(this.asState(), context);
        }

        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
            return this.isRedstoneConductor.test(this.asState(), level, pos);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return Block.isShapeFullBlock(this.getCollisionShape(level, pos));
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return this.getShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.owner.getShape(this.asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return this.owner.getCollisionShape(this.asState(), level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.owner.getCollisionShape(this.asState(), level, pos, context);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return this.owner.canSurvive(this.asState(), level, pos);
        }

        public BlockState rotate(Rotation rotation) {
            return this.owner.rotate(this.asState(), rotation);
        }

        public BlockState mirror(Mirror mirror) {
            return this.owner.mirror(this.asState(), mirror);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            this.owner.onPlace(this.asState(), level, pos, oldState, movedByPiston);
        }

        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            this.owner.onRemove(this.asState(), level, pos, newState, movedByPiston);
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
            this.owner.neighborChanged(this.asState(), level, pos, neighborBlock, neighborPos, movedByPiston);
        }

        public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return this.owner.updateShape(this.asState(), direction, neighborState, level, pos, neighborPos);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            this.owner.randomTick(this.asState(), level, pos, random);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            this.owner.tick(this.asState(), level, pos, random);
        }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
            return this.owner.useItemOn(stack, this.asState(), level, hitResult.getBlockPos(), player, hand, hitResult);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
            return this.owner.useWithoutItem(this.asState(), level, hitResult.getBlockPos(), player, hitResult);
        }

        public net.minecraft.world.MenuProvider getMenuProvider(Level level, BlockPos pos) {
            return this.owner.getMenuProvider(this.asState(), level, pos);
        }

        public List<ItemStack> getDrops(LootParams.Builder params) {
            return this.owner.getDrops(this.asState(), params);
        }
    }
}
