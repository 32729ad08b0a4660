// Stand-in for Jade's PluginConfig: Jade can't be had here.
package snownee.jade.impl.config;

import snownee.jade.api.config.IPluginConfig;

public final class PluginConfig implements IPluginConfig {
    public static final PluginConfig INSTANCE = new PluginConfig();

    private PluginConfig() {
    }
}
