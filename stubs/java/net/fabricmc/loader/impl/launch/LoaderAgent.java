// Stand-in for Fabric Loader's launcher (Knot): a java agent that boots the Mixin library with
// this loader's mixin service, adds the mixin configs that fabric.mod.json names and applies them
// to classes as they load. Fabric Loader can't be had here.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class LoaderAgent {
    /** Classes of the JDK, the libraries and the loader itself, which no mixin targets. */
    private static final List<String> PASS_THROUGH = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "com/google/", "org/slf4j/", "io/netty/", "org/junit/",
            "org/opentest4j/", "org/apiguardian/", "org/apache/", "net/fabricmc/loader/", "org/joml/", "org/lwjgl/",
            "org/jetbrains/", "net/neoforged/bus/", "net/jodah/", "org/intellij/");

    private LoaderAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) {
            Mixins.addConfiguration(config);
            System.out.println("[Loader] mixin config " + config + " added");
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinServiceStandIn.createTransformer();
        ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || busy.get()
                        || PASS_THROUGH.stream().anyMatch(className::startsWith)) {
                    return null;
                }
                busy.set(true);
                try {
                    String name = className.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable error) {
                    System.err.println("[Loader] mixin transformation of " + className + " failed: " + error);
                    error.printStackTrace();
                    throw error;
                } finally {
                    busy.set(false);
                }
            }
        });
    }
}
