/*
 * Hands the given uri to method_673 on the object returned by class_156.method_668; open adds no
 * checks of its own.
 */
package net.bratadex.bonecraft.util;

import java.net.URI;

import net.minecraft.class_156;

public final class BrowserOpener {

    private BrowserOpener() {
    }

    public static void open(URI uri) {
        class_156.method_668().method_673(uri);
    }
}
