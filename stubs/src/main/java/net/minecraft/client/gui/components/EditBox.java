// Stand-in for Minecraft 1.21.1's EditBox: only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
    }

    public void setMaxLength(int max) {
        maxLength = max;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    /**
     * Appends at the end, with no cursor and no character filter; Minecraft inserts at the cursor
     * and drops disallowed characters.
     */
    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || value.length() >= maxLength) return false;
        value += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled; Minecraft also handles Delete, arrows, Home, End and
        // clipboard keys.
        if (!isFocused() || keyCode != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        gfx.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        gfx.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean empty = value.isEmpty() && hint != null;
        gfx.drawString(font, empty ? hint.getString() : value, x + 4, y + (height - 8) / 2, empty ? 0x707070 : 0xE0E0E0);
    }
}
