// Stand-in for Jade's WailaClientRegistration: Jade can't be had here. Keeps the component providers
// by the block or entity class they were registered for; a target gets those registered for its class
// or a superclass, in registration order.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;

public final class WailaClientRegistration implements IWailaClientRegistration {
    private static final WailaClientRegistration INSTANCE = new WailaClientRegistration();

    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> blockComponentProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IEntityComponentProvider>> entityComponentProviders = new ArrayList<>();

    private WailaClientRegistration() {
    }

    public static WailaClientRegistration instance() {
        return INSTANCE;
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponentProviders.add(Map.entry(blockClass, provider));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        entityComponentProviders.add(Map.entry(entityClass, provider));
    }

    public List<IBlockComponentProvider> getBlockProviders(Block block) {
        return providersFor(blockComponentProviders, block);
    }

    public List<IEntityComponentProvider> getEntityProviders(Entity entity) {
        return providersFor(entityComponentProviders, entity);
    }

    /**
     * Matching providers come back in registration order; Jade orders them by each provider's
     * priority instead.
     */
    private static <P> List<P> providersFor(List<Map.Entry<Class<?>, P>> registered, Object target) {
        List<P> providers = new ArrayList<>();
        for (Map.Entry<Class<?>, P> entry : registered) {
            if (entry.getKey().isInstance(target)) {
                providers.add(entry.getValue());
            }
        }
        return providers;
    }
}
