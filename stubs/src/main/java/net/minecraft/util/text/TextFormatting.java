// Stand-in for Minecraft 1.10.2's TextFormatting: the 16 chat colours, in their order, then the formatting codes.
package net.minecraft.util.text;

public enum TextFormatting
{
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET
}
