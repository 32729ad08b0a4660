/*
 * Shows a one-time chat hint while a soul catcher screen is open. At the end of every client tick
 * it checks the current screen and sends the hint once. hintShownForCurrentScreen prevents repeats
 * until that screen closes.
 */
package net.bratadex.bonecraft.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public final class SoulCatcherHintClient {
  private static final class_2561 SOUL_CATCHER_TITLE = class_2561.method_43471("block.bonecraft.soul_catcher");
  private static final class_2561 SOUL_CATCHER_HINT =
      class_2561.method_43470("Catch souls from unalived nearby creatures.");

  /**
   * Reset to false on any tick without a soul catcher screen, so reopening it shows the hint
   * again.
   */
  private static boolean hintShownForCurrentScreen;

  private SoulCatcherHintClient() {
  }

  public static void register() {
    ClientTickEvents.END_CLIENT_TICK.register(SoulCatcherHintClient::onClientTick);
  }

  private static void onClientTick(class_310 client) {
    class_437 screen = client.field_1755;

    if (!isSoulCatcherScreen(screen)) {
      hintShownForCurrentScreen = false;
      return;
    }

    // If there is no player yet, the flag stays false and the hint is retried next tick.
    if (!hintShownForCurrentScreen && client.field_1724 != null) {
      client.field_1724.method_7353(SOUL_CATCHER_HINT, false);
      hintShownForCurrentScreen = true;
    }
  }

  private static boolean isSoulCatcherScreen(class_437 screen) {
    if (screen instanceof class_465<?> handledScreen) {
      // Matches by the title's resolved text, so any handled screen whose title reads the same as
      // the soul catcher's translated name counts.
      return handledScreen.method_25440().getString().equals(SOUL_CATCHER_TITLE.getString());
    }

    return false;
  }
}
