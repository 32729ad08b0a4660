// Stand-in for NeoForge FML's FMLClientSetupEvent: NeoForge can't be had here.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.DeferredWorkQueue;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(DeferredWorkQueue workQueue) {
        super(workQueue);
    }
}
