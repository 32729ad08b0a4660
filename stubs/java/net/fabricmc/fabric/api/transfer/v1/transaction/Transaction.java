// Stand-in for Fabric API's Transaction: Fabric API can't be had here. One stack of open
// transactions per thread; closing runs the close callbacks (rollback on abort) innermost first.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface Transaction extends AutoCloseable, TransactionContext {
    static Transaction openOuter() {
        return TransactionImpl.openOuter();
    }

    static boolean isOpen() {
        return TransactionImpl.stack().size() > 0;
    }

    static Transaction openNested(@Nullable TransactionContext maybeParent) {
        return maybeParent == null ? openOuter() : maybeParent.openNested();
    }

    @Nullable
    static TransactionContext getCurrentUnsafe() {
        List<TransactionImpl> stack = TransactionImpl.stack();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    void abort();

    void commit();

    @Override
    void close();
}

final class TransactionImpl implements Transaction {
    private static final ThreadLocal<List<TransactionImpl>> STACK = ThreadLocal.withInitial(ArrayList::new);

    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    private final List<OuterCloseCallback> outerCloseCallbacks;
    private boolean open = true;

    private TransactionImpl(int depth, List<OuterCloseCallback> outerCloseCallbacks) {
        this.depth = depth;
        this.outerCloseCallbacks = outerCloseCallbacks;
    }

    static List<TransactionImpl> stack() {
        return STACK.get();
    }

    static Transaction openOuter() {
        List<TransactionImpl> stack = stack();
        if (!stack.isEmpty()) {
            throw new IllegalStateException("An outer transaction is already open");
        }
        TransactionImpl transaction = new TransactionImpl(0, new ArrayList<>());
        stack.add(transaction);
        return transaction;
    }

    private void validateCurrent() {
        List<TransactionImpl> stack = stack();
        if (!this.open || stack.isEmpty() || stack.get(stack.size() - 1) != this) {
            throw new IllegalStateException("Transaction " + this.depth + " is not the current open transaction");
        }
    }

    @Override
    public Transaction openNested() {
        this.validateCurrent();
        TransactionImpl nested = new TransactionImpl(this.depth + 1, this.outerCloseCallbacks);
        stack().add(nested);
        return nested;
    }

    @Override
    public int nestingDepth() {
        return this.depth;
    }

    @Override
    public Transaction getOpenTransaction(int nestingDepth) {
        List<TransactionImpl> stack = stack();
        if (nestingDepth < 0 || nestingDepth >= stack.size()) {
            throw new IndexOutOfBoundsException("No open transaction at depth " + nestingDepth);
        }
        return stack.get(nestingDepth);
    }

    @Override
    public void addCloseCallback(CloseCallback closeCallback) {
        this.validateCurrent();
        this.closeCallbacks.add(closeCallback);
    }

    @Override
    public void addOuterCloseCallback(OuterCloseCallback outerCloseCallback) {
        this.outerCloseCallbacks.add(outerCloseCallback);
    }

    /**
     * Fabric API catches an exception from each close callback, still runs the remaining callbacks
     * and removes the transaction from the stack, then rethrows one combined exception. Here an
     * exception from a callback stops the loop and leaves this transaction open and on the stack.
     */
    private void close(Result result) {
        this.validateCurrent();
        for (int i = this.closeCallbacks.size() - 1; i >= 0; i--) {
            this.closeCallbacks.get(i).onClose(this, result);
        }
        this.closeCallbacks.clear();
        this.open = false;
        List<TransactionImpl> stack = stack();
        stack.remove(stack.size() - 1);
        if (this.depth == 0) {
            List<OuterCloseCallback> callbacks = new ArrayList<>(this.outerCloseCallbacks);
            this.outerCloseCallbacks.clear();
            for (OuterCloseCallback callback : callbacks) {
                callback.afterOuterClose(result);
            }
        }
    }

    @Override
    public void abort() {
        this.close(Result.ABORTED);
    }

    @Override
    public void commit() {
        this.close(Result.COMMITTED);
    }

    @Override
    public void close() {
        if (this.open) {
            this.abort();
        }
    }
}
