// Stand-in for Minecraft 1.21.1's Font: a plain java.awt text renderer, only what the mod calls.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.FormattedText;

public class Font {
    private static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private static final FontRenderContext FRC = new FontRenderContext(null, false, false);
    public final int lineHeight = 9;

    public int width(String s) {
        return (int) Math.ceil(AWT.getStringBounds(s, FRC).getWidth());
    }

    public int width(FormattedText t) {
        return width(t.getString());
    }

    void draw(Graphics2D g, String s, int x, int y) {
        g.setFont(AWT);
        g.drawString(s, x, y + 7);
    }
}
