// Stand-in for Jade's WailaTickHandler: Jade can't be had here. Each client tick it builds the tooltip
// of what the crosshair is on from the registered providers (none when it is on nothing or on air).
// The tooltip is kept; nothing is drawn.
package snownee.jade.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.impl.BlockAccessorImpl;
import snownee.jade.impl.EntityAccessorImpl;
import snownee.jade.impl.Tooltip;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.config.PluginConfig;

public final class WailaTickHandler {
    private static final WailaTickHandler INSTANCE = new WailaTickHandler();

    /** The tooltip shown for the current target, or null when none is shown. */
    public Tooltip tooltip;

    private WailaTickHandler() {
    }

    public static WailaTickHandler instance() {
        return INSTANCE;
    }

    public void tickClient() {
        Minecraft client = Minecraft.getInstance();
        HitResult target = client.hitResult;
        this.tooltip = null;
        if (client.level == null || client.player == null || target == null || target.getType() == HitResult.Type.MISS) {
            return;
        }
        WailaClientRegistration registration = WailaClientRegistration.instance();
        Tooltip tooltip = new Tooltip();
        if (target instanceof BlockHitResult blockHit) {
            BlockAccessorImpl accessor = new BlockAccessorImpl(client.level, blockHit);
            if (accessor.getBlockState().isAir()) {
                return;
            }
            for (IBlockComponentProvider provider : registration.getBlockProviders(accessor.getBlock())) {
                provider.appendTooltip(tooltip, accessor, PluginConfig.INSTANCE);
            }
        } else if (target instanceof EntityHitResult entityHit) {
            EntityAccessorImpl accessor = new EntityAccessorImpl(client.level, entityHit);
            for (IEntityComponentProvider provider : registration.getEntityProviders(accessor.getEntity())) {
                provider.appendTooltip(tooltip, accessor, PluginConfig.INSTANCE);
            }
        }
        this.tooltip = tooltip;
    }
}
