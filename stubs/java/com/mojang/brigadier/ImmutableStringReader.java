// Stand-in for Brigadier's ImmutableStringReader: Brigadier can't be had here.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
