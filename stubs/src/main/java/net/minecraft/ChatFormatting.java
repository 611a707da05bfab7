// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char PREFIX_CODE = '\u00a7';
    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    /** Removes every formatting code from the text. */
    public static String stripFormatting(String text) {
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }

    @Override
    public String toString() { return "" + PREFIX_CODE + code; }
}
