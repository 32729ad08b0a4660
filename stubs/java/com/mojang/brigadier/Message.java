// Stand-in for Brigadier's Message: Brigadier can't be had here.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
