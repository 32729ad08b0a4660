/*
 * Maps mob entity types to a blood grade and a fluid amount using one fixed, ordered table.
 * getBloodDrop looks up an entity's type in that table and turns the first matching row into a
 * public BloodDrop. getMobTypes runs the reverse query, listing every type recorded for one grade.
 * The table is immutable and built once when the class initializes, so both queries are read-only
 * and share no mutable state.
 */
package net.bratadex.bonecraft.blood;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidConstants;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.bratadex.bonecraft.block.BloodType;

import org.jetbrains.annotations.Nullable;

public final class BloodDropSources {
  /**
   * Amounts are in Fabric transfer API droplets, where a bucket is 81000: fromBucketFraction(1, 3)
   * yields 27000, the first row's 2/3 yields 54000, and the two 81000L rows give a full bucket
   * each.
   */
  private static final List<BloodDropSource> SOURCES =
      List.of(
          source(BloodType.POOR, class_1299.field_6093, FluidConstants.fromBucketFraction(2, 3)),
          source(BloodType.POOR, class_1299.field_6085, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6115, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6132, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6140, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6139, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6067, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6057, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6074, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6055, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_16281, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.POOR, class_1299.field_6051, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.COMMON, class_1299.field_6077, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.COMMON, class_1299.field_17713, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.RICH, class_1299.field_6105, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.RICH, class_1299.field_6117, FluidConstants.fromBucketFraction(1, 3)),
          source(BloodType.RICH, class_1299.field_6090, 81000L),
          source(BloodType.RICH, class_1299.field_6134, 81000L));

  private BloodDropSources() {}

  @Nullable
  public static BloodDrop getBloodDrop(class_1309 entity) {
    // Linear scan in table order; if an entity type were listed twice, only its first row would
    // ever be returned.
    for (BloodDropSource source : SOURCES) {
      if (entity.method_5864().equals(source.entityType())) {
        return new BloodDrop(source.bloodType(), source.amount());
      }
    }

    // Null means the entity's type has no row, so callers must handle entities that give no blood.
    return null;
  }

  /**
   * Keeps table order and compares grades by identity; distinct drops repeated types, a grade with
   * no rows yields an empty list, and the toList result cannot be modified.
   */
  public static List<class_1299<?>> getMobTypes(BloodType bloodType) {
    return SOURCES.stream()
        .filter(source -> source.bloodType() == bloodType)
        .map(BloodDropSource::entityType)
        .distinct()
        .toList();
  }

  private static BloodDropSource source(BloodType bloodType, class_1299<?> entityType, long amount) {
    return new BloodDropSource(bloodType, entityType, amount);
  }

  private record BloodDropSource(BloodType bloodType, class_1299<?> entityType, long amount) {}

  public record BloodDrop(BloodType bloodType, long amount) {}
}
