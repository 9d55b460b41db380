// Stand-in for Minecraft 1.21.1's LayeredDraw: only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics gfx, DeltaTracker delta);
    }
}
