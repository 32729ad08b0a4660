/*
 * A menu with no item slots that lets a minion's owner walk the command tree for the minion's
 * entity type and run its leaf actions. The current position in the tree is not kept in a field.
 * It lives in a synced int property array that holds the depth, up to four chosen child indices,
 * and the minion's passive and flee flags, so the client can rebuild the same node and breadcrumb.
 * The server handles each button id by moving through the tree or by running an action, and it
 * refreshes the flags after each action runs.
 */
package net.bratadex.bonecraft.minion.command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.platform.MenuData;
import net.bratadex.bonecraft.registry.ModScreenHandlers;

public class MinionCommandScreenHandler extends class_1703 {

    /**
     * Button ids 1000 and 1001 are reserved for navigation. Any other id, counted from
     * COMMAND_BUTTON_BASE, picks a child of the current node by its index.
     */
    public static final int BACK_BUTTON_ID = 1000;

    public static final int ROOT_BUTTON_ID = 1001;

    public static final int COMMAND_BUTTON_BASE = 0;

    /**
     * Caps how many child indices the path can store, and so sets the size of the property array.
     */
    private static final int MAX_DEPTH = 4;

    /**
     * Property layout: slot 0 holds the depth, slots 1 to 4 hold the chosen child index for each
     * level, slot 5 holds passive and slot 6 holds flee, so FLEE_INDEX + 1 gives seven slots.
     */
    private static final int PATH_DEPTH_INDEX = 0;
    private static final int PATH_INDEX_OFFSET = 1;
    private static final int PASSIVE_INDEX = MAX_DEPTH + PATH_INDEX_OFFSET;
    private static final int FLEE_INDEX = PASSIVE_INDEX + 1;

    private final UUID ownerUuid;
    private final UUID minionUuid;

    private final class_2960 minionTypeId;

    private final class_3913 properties;

    /**
     * Client side: reads owner UUID, minion UUID and type id in the order the server wrote them,
     * and starts with an empty array whose values arrive later through property sync.
     */
    public MinionCommandScreenHandler(int syncId, class_1661 playerInventory,
            MenuData buf) {
        this(syncId, playerInventory,
                buf.readUUID(), buf.readUUID(),
                class_2960.method_12829(buf.readUtf()),
                new class_3919(FLEE_INDEX + 1));
    }

    /**
     * Server side: seeds the two flag slots from the live minion so the first sync shows its real
     * state.
     */
    public MinionCommandScreenHandler(int syncId, class_1661 playerInventory,
            class_3222 player, MinionEntity minion) {
        this(syncId, playerInventory,
                player.method_5667(), ((class_1297) minion).method_5667(),
                minion.getEntityTypeId(),
                new class_3919(FLEE_INDEX + 1));
        properties.method_17391(PASSIVE_INDEX, minion.isPassive() ? 1 : 0);
        properties.method_17391(FLEE_INDEX, minion.isFleeAllowed() ? 1 : 0);
    }

    private MinionCommandScreenHandler(int syncId, class_1661 playerInventory,
            UUID ownerUuid, UUID minionUuid, class_2960 minionTypeId,
            class_3913 properties) {
        super(ModScreenHandlers.MINION_COMMANDS, syncId);
        this.ownerUuid = ownerUuid;
        this.minionUuid = minionUuid;
        this.minionTypeId = minionTypeId;
        this.properties = properties;
        // Registering the array is what makes these slots sync to the client; the path would not
        // reach the screen without it.
        this.method_17360(properties);
    }

    public UUID getOwnerUUID() {
        return ownerUuid;
    }

    public UUID getMinionUuid() {
        return minionUuid;
    }

    public boolean isPassive() {
        return properties.method_17390(PASSIVE_INDEX) != 0;
    }

    public boolean isFleeAllowed() {
        return properties.method_17390(FLEE_INDEX) != 0;
    }

    public class_2960 getMinionTypeId() {
        return minionTypeId;
    }

    /**
     * Returns null when no tree is registered for the type, and then the node helpers below return
     * null or empty lists.
     */
    public MinionCommandTree getTree() {
        return MinionCommandTrees.get(minionTypeId);
    }

    public MinionCommandNode getCurrentNode() {
        MinionCommandTree tree = getTree();
        if (tree == null) return null;
        return tree.resolveNode(getPathIndices());
    }

    public List<MinionCommandNode> getCurrentPathNodes() {
        MinionCommandTree tree = getTree();
        if (tree == null) return List.of();
        return tree.resolvePathNodes(getPathIndices());
    }

    public List<MinionCommandNode> getCurrentChildren() {
        MinionCommandNode node = getCurrentNode();
        return node == null ? List.of() : node.children();
    }

    public boolean canGoBack() {
        return getPathDepth() > 0;
    }

    /**
     * The menu has no slots, so shift-clicking never moves anything.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    /**
     * The screen stays open only for the owner and only while getMinion can still find the minion
     * in a server world.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return player.method_5667().equals(ownerUuid) && getMinion(player) != null;
    }

    /**
     * getMinion returns null outside a server world, so on the client this handler always returns
     * false.
     */
    @Override
    public boolean method_7604(class_1657 player, int id) {
        MinionEntity minion = getMinion(player);
        if (minion == null || !player.method_5667().equals(ownerUuid)) return false;

        if (id == BACK_BUTTON_ID) {
            return goBack();
        }
        if (id == ROOT_BUTTON_ID) {
            return resetPath();
        }

        // With a base of 0, button id 2 selects the third child of the current node.
        int childIndex = id - COMMAND_BUTTON_BASE;
        MinionCommandNode currentNode = getCurrentNode();
        if (currentNode == null || childIndex < 0 || childIndex >= currentNode.children().size()) {
            return false;
        }

        MinionCommandNode selected = currentNode.children().get(childIndex);
        // Branch nodes are opened instead of run. Only childless nodes reach the action below.
        if (selected.hasChildren()) {
            return openChild(childIndex);
        }

        if (selected.action() == null) return false;

        boolean executed = selected.action().execute(player, minion);

        // Refresh synced status properties after action.
        properties.method_17391(PASSIVE_INDEX, minion.isPassive() ? 1 : 0);
        properties.method_17391(FLEE_INDEX, minion.isFleeAllowed() ? 1 : 0);

        // A successful leaf closes the screen, except for the node with id "inventory". The flags
        // are refreshed first, even when the action fails.
        if (executed && selected.isLeaf() && !("inventory".equals(selected.id()))
                && player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7346();
        }

        return executed;
    }

    /**
     * Joins the label of each node on the path with " > ", for example "A > B". Labels can depend
     * on the synced passive and flee flags.
     */
    public class_2561 getBreadcrumbText() {
        List<MinionCommandNode> nodes = getCurrentPathNodes();
        List<class_2561> labels = new ArrayList<>();
        for (MinionCommandNode node : nodes) {
            labels.add(node.label(isPassive(), isFleeAllowed()));
        }
        return class_2561.method_43470(String.join(" > ", labels.stream().map(class_2561::getString).toList()));
    }

    private int getPathDepth() {
        return properties.method_17390(PATH_DEPTH_INDEX);
    }

    /**
     * Reads the first depth path slots in order, and the tree resolves them from the root down.
     */
    private List<Integer> getPathIndices() {
        int depth = getPathDepth();
        List<Integer> indices = new ArrayList<>(depth);
        for (int i = 0; i < depth; i++) {
            indices.add(properties.method_17390(PATH_INDEX_OFFSET + i));
        }
        return indices;
    }

    /**
     * At depth 1, opening child 3 writes 3 into slot 2 and sets the depth to 2. At depth 4 the
     * request fails.
     */
    private boolean openChild(int childIndex) {
        int depth = getPathDepth();
        if (depth >= MAX_DEPTH) return false;
        properties.method_17391(PATH_INDEX_OFFSET + depth, childIndex);
        properties.method_17391(PATH_DEPTH_INDEX, depth + 1);
        return true;
    }

    /**
     * From depth 2 it writes -1 into slot 2 and sets the depth to 1. At the root it returns false.
     */
    private boolean goBack() {
        int depth = getPathDepth();
        if (depth <= 0) return false;
        properties.method_17391(PATH_INDEX_OFFSET + depth - 1, -1);
        properties.method_17391(PATH_DEPTH_INDEX, depth - 1);
        return true;
    }

    /**
     * Always succeeds, even when the path is already at the root.
     */
    private boolean resetPath() {
        int depth = getPathDepth();
        for (int i = 0; i < depth; i++) properties.method_17391(PATH_INDEX_OFFSET + i, -1);
        properties.method_17391(PATH_DEPTH_INDEX, 0);
        return true;
    }

    /**
     * Looks in the player's own world first, then in every world on the server, so the minion can
     * still be found after it changes dimension.
     */
    public MinionEntity getMinion(class_1657 player) {
        if (!(player.method_37908() instanceof class_3218 serverWorld)) return null;

        class_1297 entity = serverWorld.method_14190(minionUuid);
        if (entity instanceof MinionEntity minion) return minion;

        for (class_3218 world : serverWorld.method_8503().method_3738()) {
            entity = world.method_14190(minionUuid);
            if (entity instanceof MinionEntity minion) return minion;
        }

        return null;
    }
}
