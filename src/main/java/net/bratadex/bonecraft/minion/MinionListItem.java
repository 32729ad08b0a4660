/*
 * Item that opens the minion list menu when used. On the server it opens a menu built by a
 * factory. The factory's opening data is the player's UUID followed by the tracker's entries for
 * that UUID, written with MinionListScreenHandler's encoder.
 */
package net.bratadex.bonecraft.minion;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.bratadex.bonecraft.platform.MenuFactory;

public class MinionListItem extends class_1792 {
    public MinionListItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // On the client side the stack is returned in a success result and no menu is opened.
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }
        // Only a server player can have the menu opened. Any other user gets the same result with
        // no effect.
        if (user instanceof class_3222 serverPlayer) {
            serverPlayer.method_17355(new MinionListScreenFactory());
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22428(stack);
    }

    /**
     * Supplies the menu's title translation key, builds the server-side handler, and writes the
     * data the client needs to build its own handler.
     */
    private static final class MinionListScreenFactory implements MenuFactory {
        @Override
        public class_2561 method_5476() {
            return class_2561.method_43471("item.bonecraft.minion_list");
        }

        @Override
        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            return new MinionListScreenHandler(syncId, inventory, (class_3222) player);
        }

        /**
         * Writes the player's UUID, then the encoded entry list. The client-side reader must
         * consume them in this order.
         */
        @Override
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            buf.method_10797(player.method_5667());
            MinionListScreenHandler.writeEntries(buf,
                    BonecraftMinionTracker.getEntries(player.method_5682(), player.method_5667()));
        }
    }
}
