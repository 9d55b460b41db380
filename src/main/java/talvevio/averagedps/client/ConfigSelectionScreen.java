/*
 * Shows a small menu with two centered buttons: one opens the HUD positioning screen, and the
 * other opens boss management only for a creative player with permission level 2 or higher. Both
 * child screens get this screen as parent, and closing this menu returns to whatever screen opened
 * it.
 */
package talvevio.averagedps.client;

import talvevio.averagedps.client.screen.BossConfigScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigSelectionScreen extends Screen {
    private final Screen parent;

    public ConfigSelectionScreen(Screen parent) {
        super(Component.translatable("screen.averagedps.config_selection.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Both buttons are 200x20 and centered horizontally; the first sits 25 above the vertical
        // center and the second 5 below it, leaving a 10-unit gap.
        int buttonWidth = 200;
        int buttonHeight = 20;
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Botón: Mover HUD
        this.addRenderableWidget(Button.builder(
                Component.translatable("screen.averagedps.config_selection.move_hud"),
                button -> Minecraft.getInstance().setScreen(new HudConfigScreen(this))
        ).pos(centerX - buttonWidth / 2, centerY - 25)
                .size(buttonWidth, buttonHeight)
                .build());

        // The permission and creative checks run on click rather than when the screen opens, so
        // this button is always shown.
        this.addRenderableWidget(Button.builder(
                Component.translatable("screen.averagedps.config_selection.manage_bosses"),
                button -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Both conditions are required, so a survival operator or a creative
                    // non-operator is refused.
                    if (mc.player != null && mc.player.hasPermissions(2) && mc.player.isCreative()) {
                        mc.setScreen(new BossConfigScreen(this));
                    } else {
                        if (mc.player != null) {
                            mc.player.displayClientMessage(Component.translatable("message.averagedps.no_permission")
                                    .withStyle(ChatFormatting.RED), false);
                        }
                        // On refusal the screen closes entirely instead of returning to the
                        // parent.
                        mc.setScreen(null);
                    }
                }
        ).pos(centerX - buttonWidth / 2, centerY + 5)
                .size(buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // The title is drawn after super.render so it is painted over the widgets, 60 units above
        // center.
        super.render(gfx, mouseX, mouseY, partialTick);
        // Titulo
        gfx.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 60, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // Escape goes back to the screen that opened this one instead of closing to the game.
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while the menu is open.
        return false;
    }
}
