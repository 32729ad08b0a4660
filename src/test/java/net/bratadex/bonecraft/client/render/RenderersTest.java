/*
 * Exercises the client's rendering against a live test server, player and client held in fields.
 * Renderers come from the client's entity and block-entity dispatchers and draw into throwaway
 * immediate buffers; a PoseStack subclass records translations to check model offsets, and helpers
 * read back an arm's pitch or the animation a GeckoLib controller holds right after a draw. The
 * preview-box test fires Fabric's last world-render event with a recording vertex consumer and
 * compares the drawn vertices, shifted back into world coordinates, with each area class's
 * previewBox. Server ticks are run wherever a change made on the server must reach the client
 * first.
 */
package net.bratadex.bonecraft.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.bratadex.bonecraft.TestHost;
import net.bratadex.bonecraft.block.entity.SoulCatcherBlockEntity;
import net.bratadex.bonecraft.client.model.SoulCatcherCoreModel;
import net.bratadex.bonecraft.client.render.block.SoulCatcherBlockEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.AcolyteEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.AstralCatRenderer;
import net.bratadex.bonecraft.client.renderer.entity.BloodBatRenderer;
import net.bratadex.bonecraft.client.renderer.entity.GhoulRenderer;
import net.bratadex.bonecraft.client.renderer.entity.MinionFishingBobberEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.MoonhoundEntityRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenDrownedRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenGhoulRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenSkeletonRenderer;
import net.bratadex.bonecraft.client.renderer.entity.RisenZombieRenderer;
import net.bratadex.bonecraft.client.renderer.entity.ShadowBoltEntityRenderer;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.BloodBatEntity;
import net.bratadex.bonecraft.entity.RisenZombieEntity;
import net.bratadex.bonecraft.minion.job.BloodHiveArea;
import net.bratadex.bonecraft.minion.job.FarmingPostArea;
import net.bratadex.bonecraft.minion.job.FishingPostArea;
import net.bratadex.bonecraft.minion.job.WoodcutterPostArea;
import net.bratadex.bonecraft.registry.ModBlocks;
import net.bratadex.bonecraft.registry.ModEntities;
import net.bratadex.bonecraft.registry.ModItems;
import net.bratadex.bonecraft.soul.SoulCatcherArea;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.impl.client.rendering.WorldRenderContextImpl;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * The registered factories build the renderers and their models, which pose and animate what they
 * draw; the preview boxes follow the staff and the crosshair.
 */
class RenderersTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own copies of these
     * fields; the player stands at the origin on layer 64 and the client is bound to that player.
     */
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final TestHost.TestPlayer player = TestHost.player(server, new BlockPos(0, 64, 0));
    private final Minecraft client = TestHost.client(player);

    @Test
    void eachEntityGetsItsRendererAndModel() {
        // Type -> renderer and the texture its model gives (null: the vanilla parent's choice).
        Map<EntityType<?>, Object[]> expected = new LinkedHashMap<>();
        expected.put(ModEntities.ASTRAL_CAT, new Object[] {AstralCatRenderer.class, null});
        expected.put(ModEntities.BLOOD_BAT, new Object[] {BloodBatRenderer.class, "bonecraft:textures/entity/blood_bat.png"});
        expected.put(ModEntities.GHOUL, new Object[] {GhoulRenderer.class, "bonecraft:textures/entity/wild_ghoul.png"});
        expected.put(ModEntities.RISEN_DROWNED, new Object[] {RisenDrownedRenderer.class, "bonecraft:textures/entity/drowned.png"});
        expected.put(ModEntities.RISEN_SKELETON, new Object[] {RisenSkeletonRenderer.class, "bonecraft:textures/entity/risen_skeleton.png"});
        expected.put(ModEntities.RISEN_ZOMBIE, new Object[] {RisenZombieRenderer.class, "bonecraft:textures/entity/risen_zombie.png"});
        expected.put(ModEntities.RISEN_GHOUL, new Object[] {RisenGhoulRenderer.class, "bonecraft:textures/entity/risen_ghoul.png"});
        expected.put(ModEntities.ACOLYTE, new Object[] {AcolyteEntityRenderer.class, null});
        expected.put(ModEntities.SHADOW_BOLT, new Object[] {ShadowBoltEntityRenderer.class, "minecraft:textures/atlas/blocks.png"});
        expected.put(ModEntities.MOONHOUND, new Object[] {MoonhoundEntityRenderer.class, "bonecraft:textures/entity/moonhound.png"});
        expected.put(ModEntities.MINION_FISHING_BOBBER, new Object[] {MinionFishingBobberEntityRenderer.class, "minecraft:textures/entity/fishing_hook.png"});
        // One small buffer source serves every draw below; 256 bytes is only the builder's
        // starting size.
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
        expected.forEach((type, rendererAndTexture) -> {
            // create builds the entity without adding it to the level, and moveTo places it off
            // the player's spot.
            Entity entity = type.create(level);
            entity.moveTo(2.5, 64, 2.5, 0.0F, 0.0F);
            EntityRenderer<? super Entity> renderer = client.getEntityRenderDispatcher().getRenderer(entity);
            // Index 0 holds the expected renderer class; the type's name is the failure message.
            assertInstanceOf((Class<?>) rendererAndTexture[0], renderer, type.toString());
            if (rendererAndTexture[1] != null) {
                // ResourceLocation's toString gives namespace:path, the form used for the expected
                // strings in the map.
                assertEquals(rendererAndTexture[1], renderer.getTextureLocation(entity).toString());
            }
            // Draws at offset 0 with yaw 0, partial tick 1 and full brightness packed as 0xF000F0;
            // the draw only has to finish without throwing, which runs the model and its layers.
            client.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
        });

        BlockPos soulCatcher = new BlockPos(4, 64, 4);
        level.setBlockAndUpdate(soulCatcher, ModBlocks.SOUL_CATCHER.defaultBlockState());
        var blockEntity = level.getBlockEntity(soulCatcher);
        // assertInstanceOf returns the renderer already cast, so its GeckoLib model can be checked
        // next.
        var catcherRenderer = assertInstanceOf(SoulCatcherBlockEntityRenderer.class, client.getBlockEntityRenderDispatcher().getRenderer(blockEntity));
        assertInstanceOf(SoulCatcherCoreModel.class, catcherRenderer.getGeoModel());
        client.getBlockEntityRenderDispatcher().render(blockEntity, 1.0F, new PoseStack(), buffers);
    }

    @Test
    void geckoRenderingRunsPreRenderAndTheLayers() {
        List<Vector3f> moves = new ArrayList<>();
        // Records each translate call in order before applying it, so the test sees every offset
        // the dispatcher, the renderer and its layers push.
        PoseStack poseStack = new PoseStack() {
            @Override
            public void translate(float x, float y, float z) {
                moves.add(new Vector3f(x, y, z));
                super.translate(x, y, z);
            }
        };
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
        // After the dispatcher's move: the bat's preRender drops it 0.8, its armour layer each armour bone 0.125 more.
        client.getEntityRenderDispatcher().render(ModEntities.BLOOD_BAT.create(level), 0, 0, 0, 0.0F, 1.0F, poseStack, buffers, 0xF000F0);
        // Comparing the whole list also fixes the order and that exactly two armour bones are
        // moved.
        assertEquals(List.of(new Vector3f(), new Vector3f(0, -0.8F, 0), new Vector3f(0, -0.125F, 0), new Vector3f(0, -0.125F, 0)), moves);

        // The chestplate reaches the arm bones at the armour model's arms; the sword goes through the held-item layer.
        Mob skeleton = ModEntities.RISEN_SKELETON.create(level);
        skeleton.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Clears the bat's entries so only the skeleton's moves are searched.
        moves.clear();
        client.getEntityRenderDispatcher().render(skeleton, 0, 0, 0, 0.0F, 1.0F, poseStack, buffers, 0xF000F0);
        // 5/16 = 0.3125 and 2/16 = 0.125, five and two model pixels; containsAll tolerates other
        // moves around them, and the list is printed on failure.
        assertTrue(moves.containsAll(List.of(new Vector3f(-5 / 16F, 2 / 16F, 0), new Vector3f(5 / 16F, 2 / 16F, 0))), moves.toString());
    }

    @Test
    void anAcolyteThatHasJustStruckIsDrawnWithItsAttackingArmRaised() {
        AcolyteEntity striker = ModEntities.ACOLYTE.create(level);
        striker.moveTo(2.5, 64, 2.5, 0.0F, 0.0F);
        Mob zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(3.5, 64, 2.5, 0.0F, 0.0F);
        // The strike must count as a hit so the acolyte's swing has started before it is drawn.
        assertTrue(striker.doHurtTarget(zombie));
        // Its swing pitches the arm up (negative); an acolyte that struck nothing holds it at rest.
        assertTrue(attackingArmPitch(striker) < -0.5F);
        // A freshly created acolyte has never attacked; a tolerance of 1e-6 allows float noise
        // around zero.
        assertEquals(0.0F, attackingArmPitch(ModEntities.ACOLYTE.create(level)), 1.0E-6F);
    }

    @Test
    void theModsAnimationControllersChooseWhatPlaysAsTheyAreDrawn() {
        // At night a risen zombie bound to the player walks up to its owner.
        level.setDayTime(18000);
        // Lays ground around the origin so the walker has something to walk on.
        TestHost.floor(level, new BlockPos(0, 64, 0), 8);
        RisenZombieEntity walker = ModEntities.RISEN_ZOMBIE.create(level);
        // Starts the walker away from the player at the origin, so it has a distance to cover
        // toward its owner.
        walker.moveTo(-6.5, 64, 6.5, 0.0F, 0.0F);
        level.addFreshEntity(walker);
        walker.bindTo(player);
        // Three server ticks let the bound zombie start moving before it is drawn.
        for (int i = 0; i < 3; i++) {
            server.tickServer(() -> true);
        }
        BloodBatEntity bat = ModEntities.BLOOD_BAT.create(level);
        // The bat is never added to the level; only its roosting flag drives the controller here.
        bat.setRoosting(true);
        BlockPos soulCatcher = new BlockPos(4, 64, 4);
        level.setBlockAndUpdate(soulCatcher, ModBlocks.SOUL_CATCHER.defaultBlockState());
        var catcher = (SoulCatcherBlockEntity) level.getBlockEntity(soulCatcher);

        // The id picks the animation manager inside the animatable's cache: the walker and the bat
        // use their entity ids, the fresh zombie and the block entity use 0.
        assertEquals("walk", playing(walker, walker.getId(), "movement_controller"));
        assertEquals("idle", playing(ModEntities.RISEN_ZOMBIE.create(level), 0, "movement_controller"));
        assertEquals("roost", playing(bat, bat.getId(), "movement_controller"));
        assertEquals("animation.bonecraft.soul_catcher.core_spin", playing(catcher, 0, "core_spin_controller"));
    }

    /** Draws the acolyte and returns the pitch its model gives the arm it strikes with. */
    private float attackingArmPitch(AcolyteEntity acolyte) {
        // The cast relies on the dispatcher giving an acolyte its AcolyteEntityRenderer, as the
        // first test checks.
        var renderer = (AcolyteEntityRenderer) client.getEntityRenderDispatcher().getRenderer(acolyte);
        client.getEntityRenderDispatcher().render(acolyte, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), MultiBufferSource.immediate(new ByteBufferBuilder(256)), 0xF000F0);
        // The pitch is set while the model is posed, so the draw must come before this read; the
        // arm chosen matches the acolyte's main arm.
        return (acolyte.getMainArm() == HumanoidArm.RIGHT ? renderer.getModel().rightArm : renderer.getModel().leftArm).xRot;
    }

    /** Draws the entity or block entity and names the first animation its controller then holds. */
    private String playing(GeoAnimatable animatable, long id, String controllerName) {
        MultiBufferSource.BufferSource buffers = MultiBufferSource.immediate(new ByteBufferBuilder(256));
        if (animatable instanceof Entity entity) {
            client.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
        } else {
            // Only the soul catcher reaches this branch in these tests, which is why the cast
            // holds.
            client.getBlockEntityRenderDispatcher().render((SoulCatcherBlockEntity) animatable, 1.0F, new PoseStack(), buffers);
        }
        // The controller is looked up by name in the chosen manager and asked for the raw
        // animation it currently holds.
        RawAnimation animation = animatable.getAnimatableInstanceCache().getManagerForId(id).getController(controllerName).getCurrentRawAnimation();
        // Returns null when nothing plays, otherwise the name of stage 0, the first of the
        // animation's stages.
        return animation == null ? null : animation.getAnimationStages().get(0).animationName();
    }

    @Test
    void previewBoxShowsOnlyWithTheStaffOnItsBlock() {
        BlockPos pos = new BlockPos(3, 64, 0);
        // Map.of gives no iteration order, so every entry places its own block at pos and is
        // checked on its own.
        Map<Block, AABB> boxes = Map.of(
                ModBlocks.BLOOD_HIVE, BloodHiveArea.previewBox(pos),
                ModBlocks.FARMING_POST, FarmingPostArea.previewBox(pos),
                ModBlocks.FISHING_POST, FishingPostArea.previewBox(pos),
                ModBlocks.WOODCUTTER_POST, WoodcutterPostArea.previewBox(pos),
                ModBlocks.SOUL_CATCHER, SoulCatcherArea.previewBox(pos));
        // hold ticks the server so the client's player also holds the staff before any frame is
        // drawn.
        hold(new ItemStack(ModItems.NECROMANCER_STAFF));
        boxes.forEach((block, box) -> {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
            // Aims the client's crosshair at the top face of the block at pos; the box follows the
            // block under the crosshair.
            client.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            List<Vector3f> drawn = drawFrame();
            // A filled box (a strip of 14) and two outlines (12 edges each), the fill reaching 0.02 past the area.
            assertEquals(14 + 48, drawn.size(), block.toString());
            // The X and Z bounds must equal the area box widened by 0.02; the 1e-3 tolerance
            // absorbs rounding from float vertices.
            assertEquals(box.minX - 0.02, drawn.stream().mapToDouble(Vector3f::x).min().orElseThrow(), 1.0E-3);
            assertEquals(box.maxX + 0.02, drawn.stream().mapToDouble(Vector3f::x).max().orElseThrow(), 1.0E-3);
            assertEquals(box.minZ - 0.02, drawn.stream().mapToDouble(Vector3f::z).min().orElseThrow(), 1.0E-3);
            assertEquals(box.maxZ + 0.02, drawn.stream().mapToDouble(Vector3f::z).max().orElseThrow(), 1.0E-3);
        });
        // The soul catcher's box spans the layers it catches souls from, 2 below its own to 2 above (inset 0.04).
        level.setBlockAndUpdate(pos, ModBlocks.SOUL_CATCHER.defaultBlockState());
        List<Vector3f> drawn = drawFrame();
        // With the block on layer 64 the span runs from layer 62 to the top of layer 66: 62 + 0.04
        // = 62.04 and 67 - 0.04 = 66.96.
        assertEquals(62.04, drawn.stream().mapToDouble(Vector3f::y).min().orElseThrow(), 1.0E-3);
        assertEquals(66.96, drawn.stream().mapToDouble(Vector3f::y).max().orElseThrow(), 1.0E-3);

        // Mistakes: the crosshair on the block beside it, or the staff put away.
        client.hitResult = new BlockHitResult(Vec3.atCenterOf(pos.east()), Direction.UP, pos.east(), false);
        assertTrue(drawFrame().isEmpty());
        client.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The crosshair is back on the catcher, but with the hand empty nothing is drawn.
        hold(ItemStack.EMPTY);
        assertTrue(drawFrame().isEmpty());
    }

    /** The server puts stack in the player's hand; the next tick syncs it to the client's player. */
    private void hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        server.tickServer(() -> true);
    }

    /** Fires the end of one frame's world rendering and returns the vertices drawn, in world coordinates. */
    private List<Vector3f> drawFrame() {
        Camera camera = new Camera();
        // The camera is set on the client's level and player, the same view a real frame would
        // use.
        camera.setup(client.level, client.player, false, false, 1.0F);
        Vec3 eye = camera.getPosition();
        List<Vector3f> drawn = new ArrayList<>();
        VertexConsumer recorder = new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                // Vertices arrive relative to the camera; adding the eye position turns them into
                // world coordinates comparable with the area boxes.
                drawn.add(new Vector3f((float) (x + eye.x), (float) (y + eye.y), (float) (z + eye.z)));
                return this;
            }

            // Colour, UVs and normals are ignored; returning this keeps the renderer's chained
            // calls working.
            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
                return this;
            }
        };
        WorldRenderContextImpl context = new WorldRenderContextImpl();
        // Every render type maps to the recorder, so anything the listeners draw lands in drawn
        // whatever layer it asks for.
        context.prepare(camera, client.level, new PoseStack(), renderType -> recorder);
        // Invokes the listeners registered for the end of world rendering, as a real frame would
        // after drawing the world.
        WorldRenderEvents.LAST.invoker().onLast(context);
        return drawn;
    }
}
