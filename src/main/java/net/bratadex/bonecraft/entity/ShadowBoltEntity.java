package net.bratadex.bonecraft.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1675;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.joml.Vector3f;

/**
 * Projectile without gravity that flies straight along its velocity until it
 * hits a living entity or a non-air block, then bursts into impact particles
 * and despawns.
 *
 * Each bolt applies {@link #DAMAGE} damage plus {@link #SLOWNESS_DURATION_TICKS}
 * ticks of slowness to a living entity it lands on.
 *
 * <p>The bolt despawns on its own after {@link #MAX_LIFETIME_TICKS} ticks.
 */
public class ShadowBoltEntity extends class_1676 {
    /**
     * At 20 ticks per second this is 3 seconds. The age check uses a strict greater-than, so a
     * bolt aged exactly 60 still moves on that tick.
     */
    private static final int MAX_LIFETIME_TICKS = 60;

    private static final float DAMAGE = 4.0f;
    /**
     * 80 ticks is 4 seconds of slowness. Amplifier 0 is the lowest level of the effect.
     */
    private static final int SLOWNESS_DURATION_TICKS = 80;
    private static final int SLOWNESS_AMPLIFIER = 0;

    /** Dust particle left behind along the flight path. */
    private static final class_2390 TRAIL_PARTICLE = new class_2390(
        new Vector3f(0.86f, 0.12f, 0.92f),
        1.15f
    );

    /** Impact burst — brighter version of the trail. */
    private static final class_2390 IMPACT_PARTICLE = new class_2390(
        new Vector3f(1.0f, 0.25f, 1.0f),
        1.4f
    );

    public ShadowBoltEntity(class_1299<ShadowBoltEntity> type, class_1937 level) {
        super(type, level);
        this.method_5875(true);
        this.method_5803(true);
    }

    /**
     * Creates a bolt owned by the given shooter.
     */
    public ShadowBoltEntity(class_1299<ShadowBoltEntity> type, class_1937 level, class_1309 owner) {
        // Chains to the level constructor so the two flags set there also hold for owned bolts.
        this(type, level);
        this.method_7432(owner);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // No synced data.
    }

    @Override
    public void method_5773() {
        // The base tick runs before the lifetime check, so it still happens on the tick the bolt
        // despawns.
        this.method_5670();

        // Expired bolts are removed before any raycast, so nothing is hit on the final tick.
        if (this.field_6012 > MAX_LIFETIME_TICKS) {
            this.method_31472();
            return;
        }

        class_243 velocity = this.method_18798();
        // With near-zero velocity both the raycast and the move are skipped. A stopped bolt stays
        // where it is until its lifetime runs out.
        if (velocity.method_1027() > 1.0e-7) {
            // Raycast along the bolt's movement; entity and block hits are
            // both handled in method_7488.
            class_239 hit = class_1675.method_49997(
                this,
                entity -> this.method_26958(entity)
            );
            // The hit handler only runs for a result other than field_1333. Otherwise the bolt
            // goes straight to movement.
            if (hit.method_17783() != class_239.class_240.field_1333) {
                this.method_7488(hit);
            }
            // The hit handler may already have discarded the bolt, so it only moves while it still
            // exists.
            if (!this.method_31481()) {
                this.method_5784(class_1313.field_6308, velocity);
            }
        }

        // Trail particles are spawned only on the field_9236 side. Hit handling and the impact
        // burst run on the other side.
        if (this.method_37908().field_9236) {
            this.method_37908().method_8406(
                TRAIL_PARTICLE,
                this.method_23317(),
                this.method_23318() + 0.05,
                this.method_23321(),
                0.0,
                0.0,
                0.0
            );
        }
    }

    @Override
    protected void method_7488(class_239 hit) {
        // The base handler runs first on both sides. Everything below it runs only when field_9236
        // is false.
        super.method_7488(hit);
        if (this.method_37908().field_9236) {
            return;
        }

        // Air blocks don't stop the bolt.
        if (hit instanceof class_3965 blockHit) {
            class_2680 state = this.method_37908().method_8320(blockHit.method_17777());
            if (state.method_26215()) {
                return;
            }
        }

        // A non-living entity takes no damage or slowness, but the bolt still bursts and despawns.
        if (hit instanceof class_3966 entityHit
            && entityHit.method_17782() instanceof class_1309 living) {
            class_1282 source = this.method_37908().method_48963().method_48815(
                this,
                this.method_24921()
            );
            living.method_5643(source, DAMAGE);
            living.method_6092(new class_1293(
                class_1294.field_5909,
                SLOWNESS_DURATION_TICKS,
                SLOWNESS_AMPLIFIER
            ));
        }

        this.spawnImpactParticles();
        this.method_31472();
    }

    private void spawnImpactParticles() {
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        // Brighter dust burst at impact point.
        serverWorld.method_14199(
            IMPACT_PARTICLE,
            this.method_23317(),
            this.method_23318() + 0.15,
            this.method_23321(),
            10,
            0.2,
            0.2,
            0.2,
            0.0
        );
        // Additional vanilla particle burst around the impact point.
        serverWorld.method_14199(
            class_2398.field_11214,
            this.method_23317(),
            this.method_23318() + 0.15,
            this.method_23321(),
            14,
            0.25,
            0.25,
            0.25,
            0.15
        );
    }
}
