/*
 * Holds one node of a minion command tree, with child nodes as branches and an action. The label
 * overloads chain from most to least context: the flee check falls back to the passive check,
 * which falls back to the stored label.
 */
package net.bratadex.bonecraft.minion.command;

import java.util.List;

import net.minecraft.class_2561;
import net.bratadex.bonecraft.entity.MinionEntity;

public record MinionCommandNode(
        String id,
        class_2561 label,
        class_2561 description,
        List<MinionCommandNode> children,
        MinionCommandAction action
) {
    public MinionCommandNode {
        // Takes an unmodifiable copy, so changes to the caller's list can't alter the tree later.
        children = List.copyOf(children);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public class_2561 label(MinionEntity minion) {
        return label(minion != null && minion.isPassive());
    }

    public class_2561 label(boolean passive) {
        if ("passive".equals(id) && passive) {
            return class_2561.method_43471("screen.bonecraft.minion_commands.be_aggressive");
        }
        return label;
    }

    public class_2561 label(boolean passive, boolean allowFlee) {
        if ("flee".equals(id) && !allowFlee) {
            return class_2561.method_43471("screen.bonecraft.minion_commands.allow_flee");
        }
        return label(passive);
    }
}
