// Stand-in for Minecraft's StringTag: Minecraft can't be had here.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String data;

    private StringTag(String data) { this.data = java.util.Objects.requireNonNull(data, "Null string not allowed"); }

    public static StringTag valueOf(String data) { return data.isEmpty() ? EMPTY : new StringTag(data); }

    @Override public byte getId() { return Tag.TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(this.data); }
    @Override public String getAsString() { return this.data; }
    @Override public String toString() { return quoteAndEscape(this.data); }
    @Override public boolean equals(Object o) { return this == o || (o instanceof StringTag t && t.data.equals(this.data)); }
    @Override public int hashCode() { return this.data.hashCode(); }

    /**
     * This stub always quotes with double quotes, unlike Minecraft, which uses single quotes when
     * the first quote in the text is a double quote.
     */
    public static String quoteAndEscape(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '"') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
