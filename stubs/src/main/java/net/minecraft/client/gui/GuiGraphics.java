// Stand-in for Minecraft 1.21.1's GuiGraphics: paints onto an image in GUI units, only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/**
 * Paints each call straight into an ARGB BufferedImage through java.awt, using the pose stack's 2D
 * transform, instead of batching vertices for the GPU as Minecraft does; image() and save() expose
 * the pixels, which Minecraft's class lacks.
 */
public class GuiGraphics {
    private final BufferedImage img;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = img.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    private Graphics2D paint(int argb) {
        g.setTransform(pose.transform());
        g.setColor(new Color(argb, true));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        paint(argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font f, String s, int x, int y, int color) {
        return drawString(f, s, x, y, color, true);
    }

    public int drawString(Font f, String s, int x, int y, int color, boolean dropShadow) {
        if (color >>> 24 == 0) color |= 0xFF000000;
        if (dropShadow) f.draw(paint(color & 0xFF000000 | (color & 0xFCFCFC) >> 2), s, x + 1, y + 1);
        f.draw(paint(color), s, x, y);
        return x + f.width(s);
    }

    public int drawString(Font f, Component c, int x, int y, int color) {
        return drawString(f, c.getString(), x, y, color);
    }

    public int drawString(Font f, Component c, int x, int y, int color, boolean dropShadow) {
        return drawString(f, c.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font f, String s, int centerX, int y, int color) {
        drawString(f, s, centerX - f.width(s) / 2, y, color);
    }

    public void drawCenteredString(Font f, Component c, int centerX, int y, int color) {
        drawCenteredString(f, c.getString(), centerX, y, color);
    }

    // Stand-in extras: the painted image and a PNG dump of it.
    public BufferedImage image() {
        return img;
    }

    public void save(Path file) {
        try {
            ImageIO.write(img, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
