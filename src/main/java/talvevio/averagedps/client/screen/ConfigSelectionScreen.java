/*
 * Small menu opened over a parent screen, with two centred buttons. One opens HudConfigScreen with
 * this menu as its parent. The other opens BossConfigScreen only for a creative player with
 * permission level 2. Otherwise it posts a red chat message and closes all screens.
 */
package talvevio.averagedps.client.screen;

import talvevio.averagedps.client.HudConfigScreen;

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
        int buttonWidth = 200;
        int buttonHeight = 20;
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // The first button sits 25 above centre and the second 5 below. With 20-pixel height this
        // leaves a 10-pixel gap between them.
        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.averagedps.config_selection.move_hud"),
                        button -> Minecraft.getInstance().setScreen(new HudConfigScreen(this)))
                .pos(centerX - buttonWidth / 2, centerY - 25)
                .size(buttonWidth, buttonHeight)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.averagedps.config_selection.manage_bosses"),
                        button -> {
                            Minecraft mc = Minecraft.getInstance();
                            // Both conditions are checked on the client and both are required:
                            // permission level 2 and creative mode.
                            if (mc.player != null && mc.player.hasPermissions(2) && mc.player.isCreative()) {
                                mc.setScreen(new BossConfigScreen(this));
                            } else {
                                if (mc.player != null) {
                                    mc.player.displayClientMessage(
                                            Component.translatable("message.averagedps.no_permission")
                                                    .withStyle(ChatFormatting.RED), false);
                                }
                                // setScreen(null) closes every screen rather than returning to the
                                // parent, leaving the player in game with the chat message.
                                mc.setScreen(null);
                            }
                        })
                .pos(centerX - buttonWidth / 2, centerY + 5)
                .size(buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // The superclass draws the widgets first, so the title is painted over them 60 pixels
        // above centre.
        super.render(gfx, mouseX, mouseY, partialTick);
        gfx.drawCenteredString(this.font, this.title,
                this.width / 2, this.height / 2 - 60, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        // Escape and other closes go back to the screen passed in; a null parent closes to the
        // game.
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the menu is open.
        return false;
    }
}
