// Stand-in for Minecraft 1.21.1's AbstractSliderButton: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setFromMouse(mouseX);
    }

    private void setFromMouse(double mouseX) {
        double v = Mth.clamp((mouseX - (x + 4)) / (width - 8), 0.0, 1.0);
        // Unlike Minecraft, which still calls updateMessage when the value is unchanged, this stub
        // returns early and skips it.
        if (v == value) return;
        value = v;
        applyValue();
        updateMessage();
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        int hx = x + (int) (value * (width - 8));
        gfx.fill(x, y, x + width, y + height, 0xFF202020);
        gfx.fill(hx, y, hx + 8, y + height, isMouseOver(mouseX, mouseY) ? 0xFFFFFFFF : 0xFFA0A0A0);
        gfx.drawCenteredString(Minecraft.getInstance().font, getMessage(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
