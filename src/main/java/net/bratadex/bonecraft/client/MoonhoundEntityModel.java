/*
 * Model for MoonhoundEntity that reuses the class_624 parent's parts and pose logic and then
 * overrides the tail. Two parent fields, "tail" and "realTail", are looked up once by reflection
 * when the class loads. After each parent animation pass, clampTailMotion zeroes selected rotation
 * values on them, and the angle pass also sets the tail's field_3654 from the entity. If a field
 * is absent at runtime, its lookup yields null and that part of the tail handling is skipped.
 */
package net.bratadex.bonecraft.client;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_624;
import net.minecraft.class_630;
import net.bratadex.bonecraft.entity.MoonhoundEntity;

@Environment(EnvType.CLIENT)
public class MoonhoundEntityModel extends class_624<MoonhoundEntity> {
  private static final Field TAIL_FIELD = resolveTailField();
  private static final Field REAL_TAIL_FIELD = resolveRealTailField();

  public MoonhoundEntityModel(class_630 root) {
    super(root);
  }

  /**
   * Clamping runs after super so that whatever the parent wrote to these values during this pass
   * is replaced.
   */
  @Override
  public void method_17131(MoonhoundEntity entity, float limbAngle, float limbDistance, float tickDelta) {
    super.method_17131(entity, limbAngle, limbDistance, tickDelta);
    clampTailMotion();
  }

  @Override
  public void method_17133(
      MoonhoundEntity entity,
      float limbAngle,
      float limbDistance,
      float animationProgress,
      float headYaw,
      float headPitch) {
    super.method_17133(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

    class_630 tail = getTailPart();

    if (tail != null) {
      // field_3654 comes straight from entity.method_6714(); clampTailMotion leaves field_3654
      // alone, so this value survives the clamp below.
      tail.field_3654 = entity.method_6714();
    }

    clampTailMotion();
  }

  private static Field resolveTailField() {
    try {
      // Resolves only if class_624 declares a field named exactly "tail"; otherwise null is cached
      // and every tail access becomes a no-op.
      Field field = class_624.class.getDeclaredField("tail");
      field.setAccessible(true);
      return field;
    } catch (ReflectiveOperationException exception) {
      return null;
    }
  }

  private static Field resolveRealTailField() {
    try {
      Field field = class_624.class.getDeclaredField("realTail");
      field.setAccessible(true);
      return field;
    } catch (ReflectiveOperationException exception) {
      return null;
    }
  }

  private class_630 getTailPart() {
    if (TAIL_FIELD == null) {
      return null;
    }

    try {
      return (class_630) TAIL_FIELD.get(this);
    } catch (IllegalAccessException exception) {
      return null;
    }
  }

  private class_630 getRealTailPart() {
    if (REAL_TAIL_FIELD == null) {
      return null;
    }

    try {
      return (class_630) REAL_TAIL_FIELD.get(this);
    } catch (IllegalAccessException exception) {
      return null;
    }
  }

  /**
   * On the tail both field_3675 and field_3674 are reset to zero, on realTail only field_3674.
   */
  private void clampTailMotion() {
    class_630 tail = getTailPart();

    if (tail != null) {
      tail.field_3675 = 0.0F;
      tail.field_3674 = 0.0F;
    }

    class_630 realTail = getRealTailPart();

    if (realTail != null) {
      realTail.field_3674 = 0.0F;
    }
  }
}
