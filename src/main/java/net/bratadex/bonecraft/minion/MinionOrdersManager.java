/*
 * Stores a minion's two standing orders, passive and flee-allowed, and saves them to NBT under the
 * keys in MinionNbtKeys.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_2487;

public final class MinionOrdersManager {
    private boolean passive;
    /**
     * Fleeing is allowed by default, while passive defaults to false.
     */
    private boolean allowFlee = true;

    public boolean isPassive() {
        return passive;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public boolean isFleeAllowed() {
        return allowFlee;
    }

    public void setFleeAllowed(boolean allowFlee) {
        this.allowFlee = allowFlee;
    }

    public void writeToNbt(class_2487 nbt) {
        nbt.method_10556(MinionNbtKeys.PASSIVE, passive);
        nbt.method_10556(MinionNbtKeys.ALLOW_FLEE, allowFlee);
    }

    public void readFromNbt(class_2487 nbt) {
        passive = nbt.method_10577(MinionNbtKeys.PASSIVE);
        // Reads true when the key is absent, so data saved without this key keeps fleeing enabled.
        allowFlee = !nbt.method_10545(MinionNbtKeys.ALLOW_FLEE) || nbt.method_10577(MinionNbtKeys.ALLOW_FLEE);
    }
}
