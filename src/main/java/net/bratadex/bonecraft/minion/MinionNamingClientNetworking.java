/*
 * Client side of minion naming. registerClient reads the open-name-screen packet and hands its
 * fields to openScreen on the client's execute queue, and submitName sends the chosen name back
 * with the minion's UUID. The read order (UUID, type id, initial name, rename flag, gender
 * ordinal, original name) has to match what the sender writes.
 */
package net.bratadex.bonecraft.minion;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.bratadex.bonecraft.client.screen.MinionNamingScreen;
import net.bratadex.bonecraft.entity.AcolyteAppearance;
import net.bratadex.bonecraft.platform.ClientNetworking;

@Environment(EnvType.CLIENT)
public final class MinionNamingClientNetworking {
    private MinionNamingClientNetworking() {
    }

    public static void registerClient() {
        ClientNetworking.registerGlobalReceiver(MinionNamingNetworking.OPEN_NAME_SCREEN_PACKET, (client, handler, buf, responseSender) -> {
            UUID minionUuid = buf.method_10790();
            class_2960 entityTypeId = class_2960.method_12829(buf.method_19772());
            // Both names are read with a 32-character cap.
            String initialName = buf.method_10800(32);
            boolean renameMode = buf.readBoolean();
            int genderOrdinal = buf.method_10816();
            String originalName = buf.method_10800(32);

            // Defers opening the screen to the client's execute queue instead of doing it inside
            // the receiver callback.
            client.execute(() -> openScreen(
                client,
                minionUuid,
                entityTypeId,
                initialName,
                renameMode,
                genderOrdinal,
                originalName
            ));
        });
    }

    public static void submitName(UUID minionUuid, String rawName) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(minionUuid);
        // The name is sent as typed, with no length cap or trimming applied here.
        buf.method_10814(rawName);
        ClientNetworking.send(MinionNamingNetworking.SUBMIT_NAME_PACKET, buf);
    }

    private static void openScreen(
        class_310 client,
        UUID minionUuid,
        class_2960 entityTypeId,
        String initialName,
        boolean renameMode,
        int genderOrdinal,
        String originalName
    ) {
        // A null type id gives the literal "minion"; otherwise the "entity.<namespace>.<path>"
        // translation key is used.
        class_2561 minionTypeName = entityTypeId == null
            ? class_2561.method_43470("minion")
            : class_2561.method_43471("entity." + entityTypeId.method_12836() + "." + entityTypeId.method_12832());
        class_2561 title = renameMode
            ? class_2561.method_43469("screen.bonecraft.minion_naming.rename_title", minionTypeName)
            : class_2561.method_43469("screen.bonecraft.minion_naming.title", minionTypeName);
        class_2561 subtitle = null;

        // A subtitle appears only in rename mode with a non-negative gender ordinal and a
        // non-blank original name; otherwise null is passed to the screen.
        if (renameMode && genderOrdinal >= 0 && !originalName.isBlank()) {
            AcolyteAppearance.Gender gender = AcolyteAppearance.Gender.fromOrdinal(genderOrdinal);
            subtitle = class_2561.method_43469(
                "screen.bonecraft.acolyte_naming.details",
                gender.getDisplayName(),
                class_2561.method_43470(originalName)
            );
        }

        client.method_1507(new MinionNamingScreen(minionUuid, title, subtitle, initialName, renameMode));
    }
}
