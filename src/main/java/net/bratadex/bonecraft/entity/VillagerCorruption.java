/*
 * Exposes an integer corruption level; the default helpers change it only through the getter and
 * setter.
 */
package net.bratadex.bonecraft.entity;

/**
 * Tracks corruption progression for villager-like entities.
 */
public interface VillagerCorruption {
    int getCorruption();

    void setCorruption(int corruption);

    /**
     * No bounds are enforced here; setCorruption decides any limits.
     */
    default void increaseCorruption(int amount) {
        setCorruption(getCorruption() + amount);
    }

    default void decreaseCorruption(int amount) {
        setCorruption(getCorruption() - amount);
    }
}
