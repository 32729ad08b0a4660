// Stand-in for Minecraft's RegistrationInfo: Minecraft can't be had here.
package net.minecraft.core;

public final class RegistrationInfo {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();

    private RegistrationInfo() {}
}
