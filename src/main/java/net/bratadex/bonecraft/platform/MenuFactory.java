package net.bratadex.bonecraft.platform;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/** A server-side menu factory bridged to Fabric's extended screen handler through a uniform
 * {@link MenuData} blob.
 *
 * <p>Implementors write the menu's extra data via {@link #writeScreenOpeningData};
 * {@link #getScreenOpeningData} wraps it for the {@code ExtendedScreenHandlerFactory}, and the
 * client decodes it through {@link MenuData#STREAM_CODEC}.
 */
public interface MenuFactory extends ExtendedScreenHandlerFactory<MenuData> {
    /** Writes the extra screen-opening fields read back client-side.
     */
    void writeScreenOpeningData(class_3222 player, class_2540 buffer);

    /** Builds the {@link MenuData} for {@code player} from {@link #writeScreenOpeningData}.
     */
    @Override
    default MenuData getScreenOpeningData(class_3222 player) {
        // The writer runs right away and its bytes are snapshotted, so later writes to that buffer
        // are not sent.
        return MenuData.create(buffer -> writeScreenOpeningData(player, buffer));
    }
}
