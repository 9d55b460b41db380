// Stand-in for Minecraft 1.21.1's Window: only what the mod calls.
package com.mojang.blaze3d.platform;

public class Window {
    private final int w, h;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        w = guiScaledWidth;
        h = guiScaledHeight;
    }

    public int getGuiScaledWidth() {
        return w;
    }

    public int getGuiScaledHeight() {
        return h;
    }
}
