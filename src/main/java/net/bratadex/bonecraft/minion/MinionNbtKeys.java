/*
 * Holds the string keys under which minion state is saved to and read from NBT. Any value changed
 * here will no longer match data already saved under the old key.
 */
package net.bratadex.bonecraft.minion;

public final class MinionNbtKeys {
    public static final String HUNGER = "Hunger";
    public static final String SCHEDULED_MEAL_EVENT = "ScheduledMealEvent";
    /**
     * The chest position is stored as three separate ints, with its world under its own key.
     */
    public static final String ASSIGNED_CHEST_X = "AssignedChestX";
    public static final String ASSIGNED_CHEST_Y = "AssignedChestY";
    public static final String ASSIGNED_CHEST_Z = "AssignedChestZ";
    public static final String ASSIGNED_CHEST_WORLD = "AssignedChestWorld";
    public static final String AWAITING_CHEST_ASSIGNMENT = "AwaitingChestAssignment";
    public static final String POCKET_INVENTORY = "PocketInventory";
    public static final String ACTIVE_JOB = "ActiveJob";
    public static final String PASSIVE = "Passive";
    public static final String ALLOW_FLEE = "AllowFlee";
    /**
     * The job anchor is stored as three separate coordinate keys.
     */
    public static final String JOB_ANCHOR_X = "JobAnchorX";
    public static final String JOB_ANCHOR_Y = "JobAnchorY";
    public static final String JOB_ANCHOR_Z = "JobAnchorZ";
    public static final String ASSIGNED_WORKPLACE_BLOCK = "AssignedWorkPlaceBlock";

    private MinionNbtKeys() {}
}
