// Stand-in for NeoForge FML's ParallelDispatchEvent: NeoForge can't be had here.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.DeferredWorkQueue;
import net.neoforged.fml.event.IModBusEvent;

/** A setup event whose listeners may run in parallel; main-thread work goes to the stage's work queue. */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final DeferredWorkQueue workQueue;

    protected ParallelDispatchEvent(DeferredWorkQueue workQueue) {
        this.workQueue = workQueue;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return this.workQueue.enqueueWork(work);
    }
}
