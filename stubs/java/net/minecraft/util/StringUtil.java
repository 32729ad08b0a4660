// Stand-in for Minecraft's StringUtil: Minecraft can't be had here.
package net.minecraft.util;

public class StringUtil {
    /** Chat allows everything but the section sign, control characters and DEL. */
    public static boolean isAllowedChatCharacter(char character) {
        return character != 167 && character >= ' ' && character != 127;
    }

    public static String filterText(String text) {
        StringBuilder builder = new StringBuilder();
        for (char character : text.toCharArray()) {
            if (isAllowedChatCharacter(character)) {
                builder.append(character);
            }
        }
        return builder.toString();
    }
}
