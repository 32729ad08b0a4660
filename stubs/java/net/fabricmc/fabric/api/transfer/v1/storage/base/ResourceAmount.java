// Stand-in for Fabric API's ResourceAmount: Fabric API can't be had here.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

public record ResourceAmount<T>(T resource, long amount) {
}
