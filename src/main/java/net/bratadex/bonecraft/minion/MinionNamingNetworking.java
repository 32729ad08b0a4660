/*
 * Handles the minion naming exchange between server and client. The server sends a packet that
 * opens a naming screen for one entity. The client answers with that entity's UUID and the chosen
 * name. The answer is read on the networking callback but applied on the server thread. There the
 * name is normalized and validated, the entity is looked up across worlds, and ownership is
 * checked before the rename, with every outcome reported to the player in chat.
 */
package net.bratadex.bonecraft.minion;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.entity.AcolyteAppearance;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.platform.ServerNetworking;

public final class MinionNamingNetworking {
    public static final class_2960 OPEN_NAME_SCREEN_PACKET = id("open_minion_name_screen");
    public static final class_2960 SUBMIT_NAME_PACKET = id("submit_minion_name");

    private MinionNamingNetworking() {}

    public static void registerServer() {
        // The name is read with a length cap of 16. The lookup and rename are handed to execute so
        // they run on the server thread, not inside the networking callback.
        ServerNetworking.registerGlobalReceiver(SUBMIT_NAME_PACKET, (server, player, handler, buf, responseSender) -> {
            UUID minionUuid = buf.method_10790();
            String rawName = buf.method_10800(16);
            server.execute(() -> applyName(player, minionUuid, rawName));
        });
    }

    public static void openNamingScreen(class_3222 player, MinionEntity minion) {
        // A plain minion gets an empty prefilled name, rename mode off, gender -1 and an empty
        // original name.
        openNamingScreen(player, minion, "", false, -1, "");
    }

    public static void openAcolyteNamingScreen(class_3222 player, AcolyteEntity acolyte) {
        // An acolyte opens in rename mode with its original name prefilled. Gender is sent as 0
        // for MALE and 1 for any other value.
        openNamingScreen(player, acolyte, acolyte.getOriginalName(), true, acolyte.getGender() == AcolyteAppearance.Gender.MALE ? 0 : 1, acolyte.getOriginalName());
    }

    private static void openNamingScreen(class_3222 player, MinionEntity minion, String initialName, boolean renameMode, int genderOrdinal, String originalName) {
        // A null player or minion sends nothing, with no message.
        if (player == null || minion == null) {
            return;
        }
        // The write order here is the packet layout: UUID, entity type id string, initial name,
        // rename flag, gender int, original name. The client side must read the fields in the same
        // order.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(((class_1297) minion).method_5667());
        buf.method_10814(class_7923.field_41177.method_10221(((class_1297) minion).method_5864()).toString());
        buf.method_10814(initialName);
        buf.method_52964(renameMode);
        buf.method_10804(genderOrdinal);
        buf.method_10814(originalName);

        ServerNetworking.send(player, OPEN_NAME_SCREEN_PACKET, buf);
    }

    private static void applyName(class_3222 player, UUID minionUuid, String rawName) {
        String name = MinionNaming.normalize(rawName);
        if (!MinionNaming.isValid(name)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.name.invalid"), false);
            return;
        }

        class_1297 minion = null;
        // The player's own world is searched first, then each world on the server until a match is
        // found.
        if (player.method_37908() instanceof class_3218 serverWorld) {
            minion = serverWorld.method_14190(minionUuid);
            if (minion == null) {
                for (class_3218 candidateWorld : player.method_5682().method_3738()) {
                    minion = candidateWorld.method_14190(minionUuid);
                    if (minion != null) {
                        break;
                    }
                }
            }
        }

        // A missing entity, an entity that is not a MinionEntity, and a minion the player does not
        // own all get the same failure message.
        if (!(minion instanceof MinionEntity minionEntity) || !minionEntity.isOwner(player)) {
            player.method_7353(class_2561.method_43471("message.bonecraft.minion.name.failed"), false);
            return;
        }

        minionEntity.setMinionName(class_2561.method_43470(name));
        player.method_7353(class_2561.method_43469("message.bonecraft.minion.name.applied", name), false);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("bonecraft", path);
    }
}
