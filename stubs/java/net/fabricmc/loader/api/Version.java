// Stand-in for Fabric Loader's Version: Fabric Loader can't be had here.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
