// Stand-in for Jade's start: Jade can't be had here. When the client has started, the plugins the
// loader lists under the "jade" entrypoint register their providers, and the tooltip follows the
// crosshair from then on, tick by tick.
package snownee.jade;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;
import snownee.jade.overlay.WailaTickHandler;

public final class Jade {
    private Jade() {
    }

    public static void loadComplete() {
        for (IWailaPlugin plugin : FabricLoader.getInstance().getEntrypoints("jade", IWailaPlugin.class)) {
            plugin.register(WailaCommonRegistration.instance());
            plugin.registerClient(WailaClientRegistration.instance());
        }
        ClientTickEvents.END_CLIENT_TICK.register(client -> WailaTickHandler.instance().tickClient());
    }
}
