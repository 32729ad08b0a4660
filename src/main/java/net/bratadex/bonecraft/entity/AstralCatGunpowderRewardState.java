/*
 * Declares a getter and setter pair for one stored long value.
 */
package net.bratadex.bonecraft.entity;

public interface AstralCatGunpowderRewardState {
  long bonecraft$getLastAstralCatGunpowderRewardTime();

  void bonecraft$setLastAstralCatGunpowderRewardTime(long lastRewardTime);
}
