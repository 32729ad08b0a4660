// Stand-in for Jade's IPluginConfig: Jade can't be had here. The mod's providers read no option.
package snownee.jade.api.config;

public interface IPluginConfig {
}
