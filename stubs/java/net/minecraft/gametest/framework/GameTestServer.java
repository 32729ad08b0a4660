// Stand-in for Minecraft's gametest server, as Fabric's gametest run starts it: Minecraft and Fabric's
// gametest host can't be had here. It runs the mods' main entrypoints, then every @GameTest method of the
// classes that fabric.mod.json names under "fabric-gametest", one at a time, each in an empty area of its own
// on stone ground in the overworld, printing one line a test and a summary; it exits non-zero when any test fails.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GameTestServer {
    /** Gametests the plain stand-in can't run; the README's "Left out" list gives each one's reason. */
    private static final Set<String> SKIPPED = Set.of(
            "AcolyteTests.acolyteOpensAndClosesDoorWhileGoingToBed",
            "MoonhoundTests.moonhoundCommandMenuNavigatesAndChangesMode",
            "RisenGhoulTests.risenGhoulCommandMenuNavigatesAndChangesMode");
    /** Each test's area starts this many blocks east of the previous one's. */
    private static final int SPACING = 128;
    /** How far the stone ground under a test's area reaches from its origin, each way. */
    private static final int GROUND_RADIUS = 32;

    private GameTestServer() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoaderImpl.INSTANCE.runMainEntrypoints();
        MinecraftServer server = new MinecraftServer();
        int passed = 0;
        int failed = 0;
        int skipped = 0;
        for (Object tests : FabricLoaderImpl.INSTANCE.getEntrypoints("fabric-gametest", Object.class)) {
            List<Method> methods = new ArrayList<>();
            for (Method method : tests.getClass().getMethods()) {
                if (method.isAnnotationPresent(GameTest.class)) {
                    methods.add(method);
                }
            }
            methods.sort(Comparator.comparing(Method::getName));
            for (Method method : methods) {
                String name = tests.getClass().getSimpleName() + "." + method.getName();
                if (SKIPPED.contains(name)) {
                    System.out.println("SKIP " + name);
                    skipped++;
                    continue;
                }
                BlockPos origin = new BlockPos((passed + failed) * SPACING, 0, 0);
                String failure = run(server, tests, method, origin);
                System.out.println(failure == null ? "PASS " + name : "FAIL " + name + ": " + failure);
                if (failure == null) {
                    passed++;
                } else {
                    failed++;
                }
            }
        }
        System.out.println("GameTests: " + passed + " passed, " + failed + " failed, " + skipped + " skipped");
        System.exit(failed == 0 ? 0 : 1);
    }

    /** Runs one test in a fresh area at origin; null when it passes, else why it failed. */
    private static String run(MinecraftServer server, Object tests, Method method, BlockPos origin) {
        ServerLevel level = server.overworld();
        for (int x = -GROUND_RADIUS; x <= GROUND_RADIUS; x++) {
            for (int z = -GROUND_RADIUS; z <= GROUND_RADIUS; z++) {
                level.setBlockAndUpdate(origin.offset(x, -1, z), Blocks.STONE.defaultBlockState());
            }
        }
        GameTestHelper helper = new GameTestHelper(level, origin);
        int timeout = method.getAnnotation(GameTest.class).timeoutTicks();
        try {
            method.invoke(tests, helper);
            for (long tick = 1; tick <= timeout; tick++) {
                server.tickServer(() -> true);
                if (helper.tick(tick)) {
                    return null;
                }
            }
            Throwable last = helper.lastFailure();
            return last != null ? last.getMessage() : "Didn't succeed within " + timeout + " ticks";
        } catch (InvocationTargetException exception) {
            return describe(exception.getCause());
        } catch (Throwable throwable) {
            return describe(throwable);
        } finally {
            // The test's mobs stop here, so they don't tick on through the tests after it.
            AABB area = AABB.ofSize(Vec3.atCenterOf(origin), SPACING, 4096, SPACING);
            for (Entity entity : level.getEntities((Entity) null, area, entity -> true)) {
                entity.discard();
            }
        }
    }

    private static String describe(Throwable throwable) {
        return throwable instanceof AssertionError || throwable instanceof GameTestAssertException
                ? throwable.getMessage()
                : throwable.toString();
    }
}
