// Stand-in for Jade's ITooltip: Jade can't be had here. The lines of the tooltip, in order.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
