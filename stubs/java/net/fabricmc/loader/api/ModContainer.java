// Stand-in for Fabric Loader's ModContainer: Fabric Loader can't be had here.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
