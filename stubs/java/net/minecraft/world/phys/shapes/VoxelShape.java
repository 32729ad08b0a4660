// Stand-in for Minecraft's VoxelShape: Minecraft can't be had here. A shape is kept as a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Kept as a plain list of boxes in this stub; Minecraft's VoxelShape stores a voxel grid with
 * coordinate lists, and toAabbs rebuilds boxes from that grid.
 */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean isEmpty() { return this.boxes.isEmpty(); }

    public List<AABB> toAabbs() { return this.boxes; }

    public AABB bounds() {
        if (this.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB out = this.boxes.get(0);
        for (AABB b : this.boxes) out = out.minmax(b);
        return out;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>(this.boxes.size());
        for (AABB b : this.boxes) moved.add(b.move(dx, dy, dz));
        return new VoxelShape(moved);
    }

    /** The first point where the segment from -> to meets this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (this.isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) return null;
        Vec3 probe = from.add(delta.scale(0.001));
        for (AABB b : this.boxes) {
            if (b.move(pos).contains(probe)) {
                return new BlockHitResult(probe, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
            }
        }
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB b : this.boxes) {
            AABB placed = b.move(pos);
            Optional<Vec3> hit = placed.clip(from, to);
            if (hit.isEmpty() || hit.get().distanceToSqr(from) >= bestDist) continue;
            bestDist = hit.get().distanceToSqr(from);
            best = new BlockHitResult(hit.get(), face(placed, hit.get(), delta), pos, false);
        }
        return best;
    }

    /** The face of box that the point (on its surface) lies on, facing against the travel direction. */
    private static Direction face(AABB box, Vec3 p, Vec3 delta) {
        double eps = 1.0E-7;
        if (delta.x > 0 && Math.abs(p.x - box.minX) < eps) return Direction.WEST;
        if (delta.x < 0 && Math.abs(p.x - box.maxX) < eps) return Direction.EAST;
        if (delta.y > 0 && Math.abs(p.y - box.minY) < eps) return Direction.DOWN;
        if (delta.y < 0 && Math.abs(p.y - box.maxY) < eps) return Direction.UP;
        if (delta.z > 0 && Math.abs(p.z - box.minZ) < eps) return Direction.NORTH;
        if (delta.z < 0 && Math.abs(p.z - box.maxZ) < eps) return Direction.SOUTH;
        return Direction.getNearest(delta.x, delta.y, delta.z).getOpposite();
    }

    @Override
    public String toString() { return "VoxelShape" + this.boxes; }
}
