// Stand-in for NeoForge's FluidType: NeoForge can't be had here.
package net.neoforged.neoforge.fluids;

/** The shared properties of a fluid (still and flowing) on NeoForge. */
public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }
    }
}
