// Stand-in for NeoForge FML's DeferredWorkQueue: NeoForge can't be had here.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Work enqueued during a parallel setup event, run on the main thread once the event has been dispatched. */
public class DeferredWorkQueue {
    private final String name;
    private final List<Runnable> tasks = new ArrayList<>();

    public DeferredWorkQueue(String name) {
        this.name = name;
    }

    public synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        this.tasks.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException | Error e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Runs the enqueued work in order (FML does this on the main thread after the setup event). */
    public synchronized void runTasks() {
        List<Runnable> toRun = new ArrayList<>(this.tasks);
        this.tasks.clear();
        toRun.forEach(Runnable::run);
    }

    @Override
    public String toString() {
        return "DeferredWorkQueue[" + this.name + "]";
    }
}
