/*
 * Builds one fixed menu of minion commands for each supported minion entity type and hands those
 * menus out by entity-type registry id. Class loading runs every tree builder exactly once and
 * stores the results in a shared map; after that, lookups only read the map. Every tree is a root
 * submenu with order, manage and ask branches whose leaves hold actions. Most actions set a flag,
 * status or anchor on the minion and then send the player a prefixed chat line through speak.
 * Small shared helpers build the leaf and submenu nodes and the passive and flee toggles used by
 * several trees.
 */
package net.bratadex.bonecraft.minion.command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.bratadex.bonecraft.entity.AcolyteEntity;
import net.bratadex.bonecraft.entity.MinionEntity;
import net.bratadex.bonecraft.entity.MinionStatus;
import net.bratadex.bonecraft.entity.RisenGhoulEntity;
import net.bratadex.bonecraft.item.NecromancerStaffItem;
import net.bratadex.bonecraft.registry.ModEntities;

/**
 * Builds the per-minion-type {@link MinionCommandTree}s.
 *
 * <p>Trees are keyed by the entity-type registry id rather than the entity-type instance.
 */
public final class MinionCommandTrees {

    /**
     * Maps an entity-type registry id to the single tree shared by every minion of that type. It
     * is written only during static initialisation and only read afterwards. Static initialisers
     * run in textual order, so this field must stay above the static block; if it were moved
     * below, it would still be null when register runs, and the first put would throw a
     * NullPointerException.
     */
    private static final Map<class_2960, MinionCommandTree> TREES = new HashMap<>();

    static {
        // Eight registrations run once, when the class loads, and they read the ModEntities fields
        // at that moment. Each builder is called once, so all minions of a type share the same
        // node objects and the same action lambdas. If two entries ever resolved to the same
        // registry id, the later put would replace the earlier tree.
        register(ModEntities.ASTRAL_CAT, astralCatTree());
        register(ModEntities.ACOLYTE, acolyteTree());
        register(ModEntities.RISEN_GHOUL, risenGhoulTree());
        register(ModEntities.RISEN_DROWNED, risenDrownedTree());
        register(ModEntities.RISEN_ZOMBIE, risenZombieTree());
        register(ModEntities.RISEN_SKELETON, risenSkeletonTree());
        register(ModEntities.BLOOD_BAT, bloodBatTree());
        register(ModEntities.MOONHOUND, moonhoundTree());
    }

    /**
     * Private and empty because the class offers only static members and never needs an instance.
     */
    private MinionCommandTrees() {
    }

    /**
     * @return the command tree for the given entity-type id, or {@code null} when none is
     *         registered
     */
    public static MinionCommandTree get(class_2960 entityTypeId) {
        // A plain HashMap lookup. An id for an unregistered type returns null, and callers must
        // handle that case, as the javadoc states.
        return TREES.get(entityTypeId);
    }

    /** Convenience overload for callers that still hold the instance. */
    public static MinionCommandTree get(class_1299<?> entityType) {
        // Checks for null first and returns null, so a missing type never reaches the registry
        // call. Otherwise it turns the type into its id with the same registry call that register
        // uses, so both overloads always agree on the key.
        return entityType == null ? null : TREES.get(class_7923.field_41177.method_10221(entityType));
    }

    /**
     * Derives the key from the registry rather than keeping the type object, which is why the map
     * is typed by class_2960. Because put replaces any existing value, registering the same type
     * twice keeps only the second tree.
     */
    private static void register(class_1299<?> entityType, MinionCommandTree tree) {
        TREES.put(class_7923.field_41177.method_10221(entityType), tree);
    }

    /**
     * Acolyte menu: of the trees that have a passive toggle, this is the only order branch without
     * the flee toggle, and it is the only manage branch with a bed assignment. Back-to-work here
     * prefers an assigned work place over the current spot.
     */
    private static MinionCommandTree acolyteTree() {
        // Only raises the awaiting-chest flag on the minion and tells the player. No chest is
        // chosen here, and the action always reports true.
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode assignBed = leaf(
                "assign_bed",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_bed"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_bed.description"),
                (player, minion) -> {
                    // setAwaitingBedAssignment exists only on AcolyteEntity, so the flag is set
                    // only when the minion really is one. For any other MinionEntity the flag is
                    // skipped, yet the reply is still sent and true is still returned.
                    if (minion instanceof AcolyteEntity acolyte) {
                        acolyte.setAwaitingBedAssignment(true);
                    }
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.manage.assign_bed"));
                    return true;
                }
        );

        // Raises the awaiting-work-place flag. Once a work place is recorded, back_to_work in this
        // tree will anchor there through resolveWorkPlaceAnchor.
        MinionCommandNode assignWorkPlace = leaf(
                "assign_work_place",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_work_place"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.assign_work_place.description"),
                (player, minion) -> {
                    minion.setAwaitingWorkPlaceAssignment(true);
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.manage.assign_work_place"));
                    return true;
                }
        );

        // Switches the status to FOLLOWING and leaves the stored job anchor as it is. A later
        // back_to_work therefore rewrites the anchor instead of relying on an old one.
        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.back_to_work.description"),
                (player, minion) -> {
                    // The anchor is written before the status becomes STAYING, so the new anchor
                    // is already in place when the status changes. With an assigned work place at
                    // (10, 64, -3) the anchor is (10, 64, -3); with none, it is the block the
                    // minion stands on now.
                    minion.setJobAnchorPos(resolveWorkPlaceAnchor(minion));
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.order.back_to_work"));
                    return true;
                }
        );

        // Children appear in list order: follow, back to work, then the shared passive toggle.
        // passiveOrder builds a fresh node on each call, and the "acolyte" argument only picks the
        // speaker label shown when the toggle answers.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.order.description"),
                List.of(followMe, backToWork, passiveOrder("acolyte"))
        );

        // A method reference stands in for a lambda, so it must match the same (player, minion)
        // action shape as the other leaves. Unlike the other manage leaves, this one sends no chat
        // line from this class, and its return value becomes the action result.
        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        // Order of entries: chest, bed, work place, then inventory. List.of gives a fixed list, so
        // the children cannot be changed after the tree is built.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.manage.description"),
                List.of(assignChest, assignBed, assignWorkPlace, inventory)
        );

        // Unlike the other speech leaves, this one builds its line with method_43469, which passes
        // the minion's favourite-foods text in as an argument to the key. speak then flattens the
        // whole line to a plain string.
        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.favorite_food.description"),
                (player, minion) -> {
                    speak(player, "Acolyte", class_2561.method_43469(
                            "message.bonecraft.acolyte.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        // Sends a fixed line that uses no data from the minion, so every acolyte gives the same
        // answer.
        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.good_at.description"),
                (player, minion) -> {
                    speak(player, "Acolyte", class_2561.method_43471("message.bonecraft.acolyte.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        // The root uses the title key shared by all trees and a description key specific to this
        // type. Its id "root" is the same in every tree; only the branches below it differ.
        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.acolyte.root.description"),
                List.of(order, manage, ask)
        );

        // Wraps the root. The builder returns a new tree each time it is called, but the static
        // block calls it only once.
        return new MinionCommandTree(root);
    }

    /**
     * Ghoul menu: its order branch adds the flee toggle, its manage branch adds a coffin
     * assignment, and back-to-work prefers the assigned work place, as in the acolyte tree.
     */
    private static MinionCommandTree risenGhoulTree() {
        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.follow_me.description"),
                (player, minion) -> {
                    // Sets FOLLOWING. The speaker label "Ghoul" here matches what speakerForMinion
                    // returns for "risen_ghoul", so the passive toggle's reply uses the same name.
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.back_to_work.description"),
                (player, minion) -> {
                    // Uses resolveWorkPlaceAnchor, so a ghoul with an assigned work place returns
                    // there; without one, it stays where it stands.
                    minion.setJobAnchorPos(resolveWorkPlaceAnchor(minion));
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.order.back_to_work"));
                    return true;
                }
        );

        // Four orders in this order: follow, back to work, passive, then flee. The flee node is
        // built fresh here and toggles the minion's flee permission without sending any reply.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.order.description"),
                List.of(followMe, backToWork, passiveOrder("risen_ghoul"), fleeOrder())
        );

        // Sets the awaiting-chest flag and replies with the ghoul-specific key. The flag setter is
        // called on MinionEntity, so it needs no type check.
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        // Sets the awaiting-work-place flag. In this tree that flag affects back_to_work through
        // hasAssignedWorkPlace once a place has been stored.
        MinionCommandNode assignWorkPlace = leaf(
                "assign_work_place",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_work_place"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_work_place.description"),
                (player, minion) -> {
                    minion.setAwaitingWorkPlaceAssignment(true);
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.manage.assign_work_place"));
                    return true;
                }
        );

        MinionCommandNode assignCoffin = leaf(
                "assign_coffin",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_coffin"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.assign_coffin.description"),
                (player, minion) -> {
                    // The coffin flag is set only when the minion is a RisenGhoulEntity. Any other
                    // minion type gets the reply and a true result without a flag change.
                    if (minion instanceof RisenGhoulEntity ghoul) {
                        ghoul.setAwaitingCoffinAssignment(true);
                    }
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.manage.assign_coffin"));
                    return true;
                }
        );

        // Manage entries in this order: chest, inventory, work place, coffin. The order differs
        // from the acolyte tree, where inventory comes last.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.manage.description"),
                List.of(assignChest, inventory, assignWorkPlace, assignCoffin)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.favorite_food.description"),
                (player, minion) -> {
                    // The favourite-foods text is read when the action runs, so it reflects the
                    // minion's state at that moment rather than when the tree was built.
                    speak(player, "Ghoul", class_2561.method_43469(
                            "message.bonecraft.ghoul.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.good_at.description"),
                (player, minion) -> {
                    speak(player, "Ghoul", class_2561.method_43471("message.bonecraft.ghoul.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        // The root's children are always order, manage and ask, in that order, in every tree that
        // this class builds.
        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_ghoul.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Drowned menu: the same shape as the ghoul tree, but back-to-work anchors at the current
     * block even when a work place is assigned, and coffin assignment needs no subtype check.
     */
    private static MinionCommandTree risenDrownedTree() {
        // The speaker label throughout this tree is the fixed string "Risen Drowned". Only the
        // passive toggle's reply comes from speakerForMinion.
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.back_to_work.description"),
                (player, minion) -> {
                    // Casts to class_1297 to read the minion's current block position and stores
                    // that as the anchor; no assigned work place is consulted. The cast throws
                    // ClassCastException for any MinionEntity that is not a class_1297.
                    minion.setJobAnchorPos(((class_1297) minion).method_24515());
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.order.back_to_work"));
                    return true;
                }
        );

        // passiveOrder("risen_drowned") answers as "Drowned" through speakerForMinion, so that one
        // reply uses a shorter label than the other lines in this tree.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.order.description"),
                List.of(followMe, backToWork, passiveOrder("risen_drowned"), fleeOrder())
        );

        MinionCommandNode assignWorkPlace = leaf(
                "assign_work_place",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_work_place"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_work_place.description"),
                (player, minion) -> {
                    // Raises the awaiting-work-place flag. Back-to-work in this tree does not read
                    // any stored work place.
                    minion.setAwaitingWorkPlaceAssignment(true);
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.manage.assign_work_place"));
                    return true;
                }
        );

        MinionCommandNode assignCoffin = leaf(
                "assign_coffin",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_coffin"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.assign_coffin.description"),
                (player, minion) -> {
                    // Calls setAwaitingCoffinAssignment directly on MinionEntity, so it applies to
                    // any minion type without the instanceof check the ghoul tree uses.
                    minion.setAwaitingCoffinAssignment(true);
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.manage.assign_coffin"));
                    return true;
                }
        );

        // Has the same four manage entries and the same order as the ghoul tree.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.manage.description"),
                List.of(assignChest, inventory, assignWorkPlace, assignCoffin)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.favorite_food.description"),
                (player, minion) -> {
                    // Passes the favourite-foods text in as an argument to the drowned-specific
                    // key, which is flattened in speak like every other line.
                    speak(player, "Risen Drowned", class_2561.method_43469(
                            "message.bonecraft.drowned.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.good_at.description"),
                (player, minion) -> {
                    // A fixed answer with no minion data, keyed under the drowned message prefix.
                    speak(player, "Risen Drowned", class_2561.method_43471("message.bonecraft.drowned.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        // The root description key is specific to this type, and the title key is shared with all
        // other trees.
        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_drowned.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    // Order: follow / back / passive / fight-till-bitter-end · Manage: chest / inventory /
    // coffin · Ask: favorite food / good at.
    private static MinionCommandTree risenZombieTree() {
        // Manage in this tree has no work-place entry, so nothing here ever raises the zombie's
        // awaiting-work-place flag.
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Risen Zombie", class_2561.method_43471("message.bonecraft.zombie.manage.assign_chest"));
                    return true;
                }
        );

        // The coffin flag is set on MinionEntity without a type check, as in the drowned tree.
        MinionCommandNode assignCoffin = leaf(
                "assign_coffin",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.assign_coffin"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.assign_coffin.description"),
                (player, minion) -> {
                    minion.setAwaitingCoffinAssignment(true);
                    speak(player, "Risen Zombie", class_2561.method_43471("message.bonecraft.zombie.manage.assign_coffin"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        // Sets FOLLOWING and replies as "Risen Zombie". The passive toggle in this tree replies as
        // "Zombie".
        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Risen Zombie", class_2561.method_43471("message.bonecraft.zombie.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.back_to_work.description"),
                (player, minion) -> {
                    // Anchors at the zombie's current block position through the class_1297 cast.
                    // This is the only anchor choice available here, since the tree never offers a
                    // work-place assignment.
                    minion.setJobAnchorPos(((class_1297) minion).method_24515());
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Risen Zombie", class_2561.method_43471("message.bonecraft.zombie.order.back_to_work"));
                    return true;
                }
        );

        // passiveOrder("risen_zombie") maps to the speaker "Zombie" in speakerForMinion.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.order.description"),
                List.of(followMe, backToWork, passiveOrder("risen_zombie"), fleeOrder())
        );

        // Three manage entries: chest, inventory and coffin.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.manage.description"),
                List.of(assignChest, inventory, assignCoffin)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.favorite_food.description"),
                (player, minion) -> {
                    // The favourite-foods argument is read when the action is chosen, not when the
                    // tree is built.
                    speak(player, "Risen Zombie", class_2561.method_43469(
                            "message.bonecraft.zombie.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.good_at.description"),
                (player, minion) -> {
                    speak(player, "Risen Zombie", class_2561.method_43471("message.bonecraft.zombie.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        // The same three-branch root as every other tree.
        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_zombie.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Skeleton menu: the same node set as the drowned tree, including the work-place and coffin
     * assignments, with back-to-work anchoring at the current block.
     */
    private static MinionCommandTree risenSkeletonTree() {
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode assignWorkPlace = leaf(
                "assign_work_place",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_work_place"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_work_place.description"),
                (player, minion) -> {
                    // Raises the awaiting-work-place flag. The back_to_work action below does not
                    // read it.
                    minion.setAwaitingWorkPlaceAssignment(true);
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.manage.assign_work_place"));
                    return true;
                }
        );

        MinionCommandNode assignCoffin = leaf(
                "assign_coffin",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_coffin"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.assign_coffin.description"),
                (player, minion) -> {
                    // Like the drowned and zombie trees, this sets the coffin flag through
                    // MinionEntity with no subtype check.
                    minion.setAwaitingCoffinAssignment(true);
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.manage.assign_coffin"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.back_to_work.description"),
                (player, minion) -> {
                    // Anchors at the current block position via the class_1297 cast and then marks
                    // the skeleton STAYING, in the same order as the other back-to-work actions.
                    minion.setJobAnchorPos(((class_1297) minion).method_24515());
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.order.back_to_work"));
                    return true;
                }
        );

        // passiveOrder("risen_skeleton") replies as "Skeleton", while the other lines in this tree
        // use "Risen Skeleton".
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.order.description"),
                List.of(followMe, backToWork, passiveOrder("risen_skeleton"), fleeOrder())
        );

        // Manage order: chest, inventory, work place, coffin, the same as the drowned and ghoul
        // trees.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.manage.description"),
                List.of(assignChest, inventory, assignWorkPlace, assignCoffin)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.favorite_food.description"),
                (player, minion) -> {
                    speak(player, "Risen Skeleton", class_2561.method_43469(
                            "message.bonecraft.skeleton.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.good_at.description"),
                (player, minion) -> {
                    speak(player, "Risen Skeleton", class_2561.method_43471("message.bonecraft.skeleton.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.risen_skeleton.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Blood bat menu: it has a work-place assignment but no coffin entry, and back-to-work anchors
     * at the current block.
     */
    private static MinionCommandTree bloodBatTree() {
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Blood Bat", class_2561.method_43471("message.bonecraft.blood_bat.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode assignWorkPlace = leaf(
                "assign_work_place",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.assign_work_place"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.assign_work_place.description"),
                (player, minion) -> {
                    // Raises the awaiting-work-place flag and replies under the blood_bat message
                    // prefix.
                    minion.setAwaitingWorkPlaceAssignment(true);
                    speak(player, "Blood Bat", class_2561.method_43471("message.bonecraft.blood_bat.manage.assign_work_place"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Blood Bat", class_2561.method_43471("message.bonecraft.blood_bat.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.back_to_work.description"),
                (player, minion) -> {
                    // Stores the bat's current block position as the anchor before setting
                    // STAYING. An assigned work place is not consulted.
                    minion.setJobAnchorPos(((class_1297) minion).method_24515());
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Blood Bat", class_2561.method_43471("message.bonecraft.blood_bat.order.back_to_work"));
                    return true;
                }
        );

        // passiveOrder("blood_bat") maps to "Blood Bat", so in this tree the toggle's label
        // matches every other line.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.order.description"),
                List.of(followMe, backToWork, passiveOrder("blood_bat"), fleeOrder())
        );

        // Manage order: chest, work place, then inventory, with inventory last as in the acolyte
        // tree.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.manage.description"),
                List.of(assignChest, assignWorkPlace, inventory)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.favorite_food.description"),
                (player, minion) -> {
                    speak(player, "Blood Bat", class_2561.method_43469(
                            "message.bonecraft.blood_bat.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.good_at.description"),
                (player, minion) -> {
                    speak(player, "Blood Bat", class_2561.method_43471("message.bonecraft.blood_bat.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.blood_bat.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Astral cat menu: its order branch has only follow and back-to-work, with no passive or flee
     * toggle. Its manage branch has only chest and inventory.
     */
    private static MinionCommandTree astralCatTree() {
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.assign_chest.description"),
                (player, minion) -> {
                    // Sets the awaiting-chest flag and replies under the astral_cat message
                    // prefix.
                    minion.setAwaitingChestAssignment(true);
                    speak(player, "Astral Cat", class_2561.method_43471("message.bonecraft.astral_cat.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, "Astral Cat", class_2561.method_43471("message.bonecraft.astral_cat.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.back_to_work.description"),
                (player, minion) -> {
                    // Sets STAYING without writing any job anchor, unlike the acolyte, ghoul,
                    // drowned, zombie, skeleton and bat trees.
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, "Astral Cat", class_2561.method_43471("message.bonecraft.astral_cat.order.back_to_work"));
                    return true;
                }
        );

        // Only two orders. speakerForMinion has no "astral_cat" case, and no passive node is built
        // for this tree.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.order.description"),
                List.of(followMe, backToWork)
        );

        // Two manage entries, chest then inventory, so no work-place or coffin flag is ever raised
        // from this menu.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.manage.description"),
                List.of(assignChest, inventory)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.favorite_food.description"),
                (player, minion) -> {
                    // Passes the favourite-foods text as an argument to the astral_cat key, which
                    // speak then flattens.
                    speak(player, "Astral Cat", class_2561.method_43469(
                            "message.bonecraft.astral_cat.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.good_at.description"),
                (player, minion) -> {
                    speak(player, "Astral Cat", class_2561.method_43471("message.bonecraft.astral_cat.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.astral_cat.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Moonhound menu: every speech line takes its speaker from the entity through speakerName
     * instead of a fixed string. Back-to-work sets STAYING without writing an anchor.
     */
    private static MinionCommandTree moonhoundTree() {
        MinionCommandNode assignChest = leaf(
                "assign_chest",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.assign_chest"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.assign_chest.description"),
                (player, minion) -> {
                    minion.setAwaitingChestAssignment(true);
                    // speakerName is evaluated each time the action runs, so the prefix follows
                    // whatever text the entity reports at that moment.
                    speak(player, speakerName(minion), class_2561.method_43471("message.bonecraft.moonhound.manage.assign_chest"));
                    return true;
                }
        );

        MinionCommandNode inventory = leaf(
                "inventory",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.inventory"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.inventory.description"),
                NecromancerStaffItem::openMinionInventoryScreen
        );

        MinionCommandNode followMe = leaf(
                "follow_me",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.follow_me"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.follow_me.description"),
                (player, minion) -> {
                    minion.setStatus(MinionStatus.FOLLOWING);
                    speak(player, speakerName(minion), class_2561.method_43471("message.bonecraft.moonhound.order.follow_me"));
                    return true;
                }
        );

        MinionCommandNode backToWork = leaf(
                "back_to_work",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.back_to_work"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.back_to_work.description"),
                (player, minion) -> {
                    // Like the astral cat's back-to-work, this only sets STAYING and writes no
                    // anchor.
                    minion.setStatus(MinionStatus.STAYING);
                    speak(player, speakerName(minion), class_2561.method_43471("message.bonecraft.moonhound.order.back_to_work"));
                    return true;
                }
        );

        // Has the passive and flee toggles. The passive reply uses the fixed label "Moonhound"
        // from speakerForMinion, not the entity-derived name that the other lines here use.
        MinionCommandNode order = submenu(
                "order",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.order"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.order.description"),
                List.of(followMe, backToWork, passiveOrder("moonhound"), fleeOrder())
        );

        // Two manage entries, chest then inventory, the same as the astral cat tree.
        MinionCommandNode manage = submenu(
                "manage",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.manage"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.manage.description"),
                List.of(assignChest, inventory)
        );

        MinionCommandNode favoriteFood = leaf(
                "favorite_food",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.favorite_food"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.favorite_food.description"),
                (player, minion) -> {
                    // Combines an entity-derived speaker with the favourite-foods argument; both
                    // are read at call time.
                    speak(player, speakerName(minion), class_2561.method_43469(
                            "message.bonecraft.moonhound.ask.favorite_food",
                            minion.getFavoriteFoodsText()
                    ));
                    return true;
                }
        );

        MinionCommandNode goodAt = leaf(
                "good_at",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.good_at"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.good_at.description"),
                (player, minion) -> {
                    speak(player, speakerName(minion), class_2561.method_43471("message.bonecraft.moonhound.ask.good_at"));
                    return true;
                }
        );

        MinionCommandNode ask = submenu(
                "ask",
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.ask"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.ask.description"),
                List.of(favoriteFood, goodAt)
        );

        MinionCommandNode root = submenu(
                "root",
                class_2561.method_43471("screen.bonecraft.minion_commands.title"),
                class_2561.method_43471("screen.bonecraft.minion_commands.moonhound.root.description"),
                List.of(order, manage, ask)
        );

        return new MinionCommandTree(root);
    }

    /**
     * Sends one chat line made of two parts: the speaker plus ": " with one formatting, followed
     * by the line with two other formattings. The line is flattened with getString and rebuilt as
     * literal text, so any styling it carried is replaced by the formatting applied here. For
     * speaker "Blood Bat", the prefix is "Blood Bat: ".
     */
    private static void speak(class_1657 player, String speaker, class_2561 line) {
        player.method_7353(
                class_2561.method_43470(speaker + ": ").method_27692(class_124.field_1063)
                        .method_10852(class_2561.method_43470(line.getString())
                                .method_27695(class_124.field_1080, class_124.field_1056)),
                false
        );
    }

    /**
     * Casts to class_1297 to read the entity's text from method_5477 and flattens it to a plain
     * String for speak. The cast throws ClassCastException if the minion is not a class_1297.
     */
    private static String speakerName(MinionEntity minion) {
        return ((class_1297) minion).method_5477().getString();
    }

    /**
     * A submenu carries the given children and a null action. That null action is the only thing
     * that separates it from a leaf in the node constructor call.
     */
    private static MinionCommandNode submenu(String id, class_2561 label, class_2561 description, List<MinionCommandNode> children) {
        return new MinionCommandNode(id, label, description, children, null);
    }

    // Shared "Be Passive" toggle. Flips the passive flag and, for mob minions, clears the
    // current target right away.
    private static MinionCommandNode passiveOrder(String minionId) {
        // Reads the current flag and writes its inverse, so each press flips it: false becomes
        // true and selects the enabled key, and true becomes false and selects the disabled key.
        // The target is cleared only for class_1308 minions, even when the flag turns passive off;
        // other minions just flip the flag. minionId affects only the speaker label, and the node
        // id is "passive" in every tree that uses it.
        return leaf(
                "passive",
                class_2561.method_43471("screen.bonecraft.minion_commands.be_passive"),
                class_2561.method_43471("screen.bonecraft.minion_commands.be_passive.description"),
                (player, minion) -> {
                    boolean nowPassive = !minion.isPassive();
                    minion.setPassive(nowPassive);
                    if (minion instanceof class_1308 mob) {
                        mob.method_5980(null);
                    }
                    speak(player, speakerForMinion(minionId), class_2561.method_43471(
                            nowPassive
                                    ? "message.bonecraft.minion.passive.enabled"
                                    : "message.bonecraft.minion.passive.disabled"
                    ));
                    return true;
                }
        );
    }

    /**
     * Matches exact, case-sensitive ids. Any id not listed, including "astral_cat", falls back to
     * "Minion". A null minionId would throw a NullPointerException, because a switch on a null
     * String throws.
     */
    private static String speakerForMinion(String minionId) {
        return switch (minionId) {
            case "acolyte"         -> "Acolyte";
            case "risen_ghoul"     -> "Ghoul";
            case "risen_drowned"   -> "Drowned";
            case "risen_zombie"    -> "Zombie";
            case "risen_skeleton"  -> "Skeleton";
            case "blood_bat"       -> "Blood Bat";
            case "moonhound"       -> "Moonhound";
            default                -> "Minion";
        };
    }

    // Shared "Fight till the Bitter End" toggle; flips whether the minion may flee.
    private static MinionCommandNode fleeOrder() {
        // Each press inverts the flag, for example true becomes false. Unlike the passive toggle,
        // it sends no chat reply, so the player gets no confirmation from this class. The node id
        // "flee" stays the same even though its label key refers to fighting to the end.
        return leaf(
                "flee",
                class_2561.method_43471("screen.bonecraft.minion_commands.fight_till_bitter_end"),
                class_2561.method_43471("screen.bonecraft.minion_commands.fight_till_bitter_end.description"),
                (player, minion) -> {
                    minion.setFleeAllowed(!minion.isFleeAllowed());
                    return true;
                }
        );
    }

    /**
     * Resolves the anchor a minion returns to on "back to work": its assigned work place if it
     * has one, otherwise its current position.
     */
    private static class_2338 resolveWorkPlaceAnchor(MinionEntity minion) {
        // hasAssignedWorkPlace is checked first, so getAssignedWorkPlacePos is read only when a
        // place has been assigned. Otherwise the class_1297 cast supplies the current block
        // position.
        return minion.hasAssignedWorkPlace()
                ? minion.getAssignedWorkPlacePos()
                : ((class_1297) minion).method_24515();
    }

    /**
     * A leaf gets an immutable empty child list and the action it was given. Every leaf built in
     * this class receives a non-null action, which keeps leaves distinct from submenus.
     */
    private static MinionCommandNode leaf(String id, class_2561 label, class_2561 description, MinionCommandAction action) {
        return new MinionCommandNode(id, label, description, List.of(), action);
    }

    /** @return true when {@code entityTypeId} has a tree registered. */
    public static boolean isSupported(class_2960 entityTypeId) {
        // containsKey matches get returning non-null, because every registered value is a freshly
        // built tree and none is null.
        return TREES.containsKey(entityTypeId);
    }
}
