/*
 * Follows a list of child indexes down from the root, returning the node reached or every node on
 * the way; any out-of-range index falls back to the root alone.
 */
package net.bratadex.bonecraft.minion.command;

import java.util.ArrayList;
import java.util.List;

public record MinionCommandTree(MinionCommandNode root) {
    public MinionCommandNode resolveNode(List<Integer> path) {
        MinionCommandNode current = root;
        for (int childIndex : path) {
            // Checking bounds before get makes a bad path return the root instead of throwing.
            if (childIndex < 0 || childIndex >= current.children().size()) {
                return root;
            }
            current = current.children().get(childIndex);
        }
        return current;
    }

    public List<MinionCommandNode> resolvePathNodes(List<Integer> path) {
        List<MinionCommandNode> nodes = new ArrayList<>();
        MinionCommandNode current = root;
        nodes.add(current);

        for (int childIndex : path) {
            if (childIndex < 0 || childIndex >= current.children().size()) {
                // The partial list is dropped, so path [0, 9] gives just [root], not [root,
                // child0].
                return List.of(root);
            }
            current = current.children().get(childIndex);
            nodes.add(current);
        }

        return List.copyOf(nodes);
    }
}
