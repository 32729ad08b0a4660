// Stand-in for Fabric Loader's launcher (Knot): a java agent that boots the Mixin library with
// this loader's mixin service, adds the mixin configs that fabric.mod.json names and applies them
// to classes as they load. Fabric Loader can't be had here.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.ClassNode;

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
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    defineSyntheticClasses(instrumentation, transformer, loader, transformed);
                    return transformed;
                } catch (Throwable error) {
                    System.err.println("[Loader] mixin transformation of " + className + " failed: " + error);
                    error.printStackTrace();
                    // The JVM treats an exception from a transformer like a null return, so the
                    // class still loads without its mixins; under Knot a mixin failure stops the
                    // class load.
                    throw error;
                } finally {
                    busy.set(false);
                }
            }
        });
    }

    /**
     * Mixin turns the inner classes of mixins into synthetic classes of their targets, which have
     * no class file. Those that a transformed class refers to are generated and put on the class
     * path in a jar of their own, as Knot serves them from its class loader.
     */
    private static void defineSyntheticClasses(Instrumentation instrumentation, IMixinTransformer transformer, ClassLoader loader,
                                               byte[] bytes) {
        Map<String, byte[]> generated = new LinkedHashMap<>();
        collectSyntheticClasses(transformer, loader, bytes, generated);
        if (generated.isEmpty()) {
            return;
        }
        try {
            Path jar = Files.createTempFile("mixin-synthetic", ".jar");
            jar.toFile().deleteOnExit();
            try (JarOutputStream output = new JarOutputStream(Files.newOutputStream(jar))) {
                for (Map.Entry<String, byte[]> entry : generated.entrySet()) {
                    output.putNextEntry(new ZipEntry(entry.getKey() + ".class"));
                    output.write(entry.getValue());
                    output.closeEntry();
                }
            }
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static void collectSyntheticClasses(IMixinTransformer transformer, ClassLoader loader, byte[] bytes,
                                                Map<String, byte[]> generated) {
        List<String> referenced = new ArrayList<>();
        new ClassReader(bytes).accept(new ClassRemapper(new ClassNode(), new Remapper() {
            @Override
            public String map(String internalName) {
                referenced.add(internalName);
                return internalName;
            }
        }), 0);
        for (String internalName : referenced) {
            if (!internalName.contains("$") || generated.containsKey(internalName)
                    || loader.getResource(internalName + ".class") != null) {
                continue;
            }
            byte[] synthetic = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), internalName.replace('/', '.'));
            if (synthetic != null) {
                generated.put(internalName, synthetic);
                collectSyntheticClasses(transformer, loader, synthetic, generated);
            }
        }
    }
}
