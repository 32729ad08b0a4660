package net.bratadex.bonecraft.platform;

import net.fabricmc.loader.api.FabricLoader;

/** Loader-resolved version metadata of the running build.
 */
public final class ModVersionInfo {
    private static final String LOADER_ID = "fabric";

    private ModVersionInfo() {}

    /** Human mod version, from the loader's mod metadata.
     */
    public static String version() {
        // Throws NoSuchElementException if no mod with the id bonecraft is loaded.
        return FabricLoader.getInstance().getModContainer("bonecraft").orElseThrow().getMetadata().getVersion().getFriendlyString();
    }

    /** Id of the running loader: {@code "fabric"}.
     */
    public static String loader() {
        return "fabric";
    }
}
