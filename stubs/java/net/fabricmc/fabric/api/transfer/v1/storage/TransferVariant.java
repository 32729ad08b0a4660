// Stand-in for Fabric API's TransferVariant: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface TransferVariant<O> {
    boolean isBlank();

    O getObject();
}
