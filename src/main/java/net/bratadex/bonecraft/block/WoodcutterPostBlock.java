/*
 * A non-opaque block that opens the woodcutter post menu when a player uses it. On the server, use
 * passes a small factory holding the clicked position to the player's screen-opening call. The
 * factory names the screen, builds a WoodcutterPostScreenHandler bound to that position, and
 * writes the same position into the opening buffer for the client.
 */
package net.bratadex.bonecraft.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.bratadex.bonecraft.platform.MenuFactory;
import net.bratadex.bonecraft.screen.WoodcutterPostScreenHandler;

public class WoodcutterPostBlock extends class_2248 {

    public WoodcutterPostBlock(class_4970.class_2251 settings) {
        // Forces the non-opaque setting onto whatever settings are passed in.
        super(settings.method_22488());
    }

    @Override
    public class_265 method_9571(
        class_2680 state,
        class_1922 world,
        class_2338 pos
    ) {
        // An empty culling shape keeps neighbouring faces drawn behind the post.
        return class_259.method_1073();
    }

    @Override
    public boolean method_9579(
        class_2680 state,
        class_1922 world,
        class_2338 pos
    ) {
        // True for every state and position, matching the empty culling shape.
        return true;
    }

    @Override
    protected class_1269 method_55766(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1657 player,
        class_3965 hit
    ) {
        // The client only reports success; the menu itself is opened on the server.
        if (world.field_9236) return class_1269.field_5812;
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_17355(new WoodcutterPostScreenFactory(pos));
            return class_1269.field_21466;
        }
        // A player that is not a server player gets field_5811, so the use is passed on.
        return class_1269.field_5811;
    }

    /**
     * Screen factory for the woodcutter post. Writes the block position into the open-data buffer.
     */
    private static final class WoodcutterPostScreenFactory implements MenuFactory {
        /**
         * Captured when the post is used; both the handler and the opening buffer take it from
         * here.
         */
        private final class_2338 pos;

        private WoodcutterPostScreenFactory(class_2338 pos) {
            this.pos = pos;
        }

        @Override
        public class_2561 method_5476() {
            // Translation key for the screen title.
            return class_2561.method_43471("block.bonecraft.woodcutter_post");
        }

        public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
            return new WoodcutterPostScreenHandler(syncId, inventory, pos);
        }

        @Override
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            // Only the block position goes into the opening buffer.
            buf.method_10807(pos);
        }
    }
}
