// Stand-in for Fabric API's SnapshotParticipant: Fabric API can't be had here. Takes one snapshot per
// transaction depth, restores it on abort, hands it to the parent on a nested commit and calls
// onFinalCommit once the outer transaction commits.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public abstract class SnapshotParticipant<T> implements TransactionContext.CloseCallback, TransactionContext.OuterCloseCallback {
    private final List<T> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    protected void releaseSnapshot(T snapshot) {
    }

    protected void onFinalCommit() {
    }

    public void updateSnapshots(TransactionContext transaction) {
        while (this.snapshots.size() <= transaction.nestingDepth()) {
            this.snapshots.add(null);
        }
        if (this.snapshots.get(transaction.nestingDepth()) == null) {
            T snapshot = this.createSnapshot();
            if (snapshot == null) {
                throw new IllegalArgumentException("A snapshot may not be null");
            }
            this.snapshots.set(transaction.nestingDepth(), snapshot);
            transaction.addCloseCallback(this);
        }
    }

    @Override
    public void onClose(TransactionContext transaction, TransactionContext.Result result) {
        int depth = transaction.nestingDepth();
        T snapshot = this.snapshots.set(depth, null);
        if (result.wasAborted()) {
            this.readSnapshot(snapshot);
            this.releaseSnapshot(snapshot);
        } else if (depth > 0) {
            if (this.snapshots.get(depth - 1) == null) {
                this.snapshots.set(depth - 1, snapshot);
                transaction.getOpenTransaction(depth - 1).addCloseCallback(this);
            } else {
                this.releaseSnapshot(snapshot);
            }
        } else {
            this.releaseSnapshot(snapshot);
            transaction.addOuterCloseCallback(this);
        }
    }

    @Override
    public void afterOuterClose(TransactionContext.Result result) {
        if (result.wasCommitted()) {
            this.onFinalCommit();
        }
    }
}
