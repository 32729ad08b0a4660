// Stand-in for Minecraft's NumericTag: Minecraft can't be had here.
package net.minecraft.nbt;

/**
 * Base for tags whose value is read as any primitive number.
 */
public abstract class NumericTag implements Tag {
    protected NumericTag() {}

    public abstract long getAsLong();
    public abstract int getAsInt();
    public abstract short getAsShort();
    public abstract byte getAsByte();
    public abstract double getAsDouble();
    public abstract float getAsFloat();
    public abstract Number getAsNumber();

    @Override public String toString() { return this.getAsString(); }
}
