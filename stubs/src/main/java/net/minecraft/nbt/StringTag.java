// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public StringTag {
        if (value == null) {
            throw new NullPointerException("Null string not allowed");
        }
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /** The text in double quotes with backslash escapes, as TagParser expects. */
    public static String quote(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"', '\\' -> sb.append('\\').append(c);
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
