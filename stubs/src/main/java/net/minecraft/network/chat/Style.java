// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour (a formatting or an RGB value) and bold/italic flags; every with... returns a new style. */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);
    private final ChatFormatting color;
    private final Integer rgb;
    private final Boolean bold;
    private final Boolean italic;

    private Style(ChatFormatting color, Integer rgb, Boolean bold, Boolean italic) {
        this.color = color;
        this.rgb = rgb;
        this.bold = bold;
        this.italic = italic;
    }

    public Style withColor(ChatFormatting color) { return new Style(color, null, bold, italic); }
    public Style withColor(int rgb) { return new Style(null, rgb, bold, italic); }
    public Style withBold(Boolean bold) { return new Style(color, rgb, bold, italic); }
    public Style withItalic(Boolean italic) { return new Style(color, rgb, bold, italic); }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return withBold(true);
        if (format == ChatFormatting.ITALIC) return withItalic(true);
        return withColor(format);
    }
}
