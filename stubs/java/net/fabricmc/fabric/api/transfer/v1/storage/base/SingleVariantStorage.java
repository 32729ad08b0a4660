// Stand-in for Fabric API's SingleVariantStorage: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

public abstract class SingleVariantStorage<T extends TransferVariant<?>> extends SnapshotParticipant<ResourceAmount<T>> implements SingleSlotStorage<T> {
    public T variant = this.getBlankVariant();
    public long amount = 0;

    protected abstract T getBlankVariant();

    protected abstract long getCapacity(T variant);

    protected boolean canInsert(T variant) {
        return true;
    }

    protected boolean canExtract(T variant) {
        return true;
    }

    private static void check(TransferVariant<?> variant, long amount) {
        if (variant.isBlank()) {
            throw new IllegalArgumentException("Transferred variant may not be blank.");
        }
        if (amount < 0) {
            throw new IllegalArgumentException("Transferred amount may not be negative, but was " + amount);
        }
    }

    @Override
    public long insert(T insertedVariant, long maxAmount, TransactionContext transaction) {
        check(insertedVariant, maxAmount);
        if ((insertedVariant.equals(this.variant) || this.variant.isBlank()) && this.canInsert(insertedVariant)) {
            long insertedAmount = Math.min(maxAmount, this.getCapacity(insertedVariant) - this.amount);
            if (insertedAmount > 0) {
                this.updateSnapshots(transaction);
                if (this.variant.isBlank()) {
                    this.variant = insertedVariant;
                    this.amount = insertedAmount;
                } else {
                    this.amount += insertedAmount;
                }
            }
            return Math.max(insertedAmount, 0);
        }
        return 0;
    }

    @Override
    public long extract(T extractedVariant, long maxAmount, TransactionContext transaction) {
        check(extractedVariant, maxAmount);
        if (extractedVariant.equals(this.variant) && this.canExtract(extractedVariant)) {
            long extractedAmount = Math.min(maxAmount, this.amount);
            if (extractedAmount > 0) {
                this.updateSnapshots(transaction);
                this.amount -= extractedAmount;
                if (this.amount == 0) {
                    this.variant = this.getBlankVariant();
                }
            }
            return extractedAmount;
        }
        return 0;
    }

    @Override
    public boolean isResourceBlank() {
        return this.variant.isBlank();
    }

    @Override
    public T getResource() {
        return this.variant;
    }

    @Override
    public long getAmount() {
        return this.amount;
    }

    @Override
    public long getCapacity() {
        return this.getCapacity(this.variant);
    }

    @Override
    protected ResourceAmount<T> createSnapshot() {
        return new ResourceAmount<>(this.variant, this.amount);
    }

    @Override
    protected void readSnapshot(ResourceAmount<T> snapshot) {
        this.variant = snapshot.resource();
        this.amount = snapshot.amount();
    }

    @Override
    public String toString() {
        return "SingleVariantStorage[" + this.amount + " " + this.variant + "]";
    }
}
