// Stand-in for Minecraft's Tiers: Minecraft can't be had here.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(59, 2.0F, 0.0F, 15),
    STONE(131, 4.0F, 1.0F, 5),
    IRON(250, 6.0F, 2.0F, 14),
    DIAMOND(1561, 8.0F, 3.0F, 10),
    GOLD(32, 12.0F, 0.0F, 22),
    NETHERITE(2031, 9.0F, 4.0F, 15);

    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int uses, float speed, float damage, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int getUses() {
        return this.uses;
    }

    @Override
    public float getSpeed() {
        return this.speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return this.damage;
    }

    @Override
    public int getEnchantmentValue() {
        return this.enchantmentValue;
    }
}
