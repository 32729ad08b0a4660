// Stand-in for NeoForge FML's FMLCommonSetupEvent: NeoForge can't be had here.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.DeferredWorkQueue;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent(DeferredWorkQueue workQueue) {
        super(workQueue);
    }
}
