package talvevio.averagedps.client.screen;

import talvevio.averagedps.config.BossConfig;
import talvevio.averagedps.config.BossTier;
import talvevio.averagedps.network.packets.BossConfigPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Lists the configured bosses with their tiers and lets an operator add, re-tier or remove one. The
 * server checks the permission again and answers every change with its full list.
 */
public class BossConfigScreen extends Screen {

    private static final int LIST_TOP = 32;
    private static final int ROW_HEIGHT = 12;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int MUTED_COLOR = 0xAAAAAA;

    private final Screen parent;

    private EditBox entityIdBox;
    /**
     * Kept across re-inits, so a resize does not reset the choice.
     */
    private BossTier selectedTier = BossTier.S;

    public BossConfigScreen(Screen parent) {
        super(Component.translatable("screen.averagedps.boss_config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The SYNC_MAP answer replaces the client's BossConfig, which render reads every frame.
        PacketDistributor.sendToServer(new BossConfigPacket(BossConfigPacket.Action.REQUEST_SYNC, "", ""));

        this.clearWidgets();

        // Controls row: id box 150, tier 50, add 55, remove 55, with 5 between, 325 in all.
        int left = this.width / 2 - 162;
        int rowY = this.height - 56;

        this.entityIdBox = new EditBox(this.font, left, rowY, 150, 20,
                Component.translatable("screen.averagedps.boss_config.entity_id"));
        // The default limit of 32 is too short for many modded ids.
        this.entityIdBox.setMaxLength(256);
        this.entityIdBox.setHint(Component.translatable("screen.averagedps.boss_config.entity_id.hint"));
        this.addRenderableWidget(this.entityIdBox);

        this.addRenderableWidget(Button.builder(tierLabel(), button -> {
                    // Cycles S, A, B, C, D and back to S.
                    BossTier[] tiers = BossTier.values();
                    this.selectedTier = tiers[(this.selectedTier.ordinal() + 1) % tiers.length];
                    button.setMessage(tierLabel());
                })
                .bounds(left + 155, rowY, 50, 20)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.averagedps.boss_config.add"),
                        button -> send(BossConfigPacket.Action.ADD_OR_UPDATE, this.selectedTier.name()))
                .bounds(left + 210, rowY, 55, 20)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.averagedps.boss_config.remove"),
                        button -> send(BossConfigPacket.Action.REMOVE, ""))
                .bounds(left + 270, rowY, 55, 20)
                .build());

        this.addRenderableWidget(Button.builder(
                        Component.translatable("screen.averagedps.boss_config.done"),
                        button -> this.onClose())
                .bounds(this.width / 2 - 100, this.height - 28, 200, 20)
                .build());
    }

    private Component tierLabel() {
        return Component.translatable("screen.averagedps.boss_config.tier", this.selectedTier.name());
    }

    private void send(BossConfigPacket.Action action, String tier) {
        String entityId = this.entityIdBox.getValue().trim();
        // A blank id sends nothing.
        if (entityId.isEmpty()) return;
        PacketDistributor.sendToServer(new BossConfigPacket(action, entityId, tier));
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        super.render(gfx, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        gfx.drawCenteredString(this.font, this.title, centerX, 12, TEXT_COLOR);

        // Re-read every frame, so the server's SYNC_MAP answer shows as soon as it arrives.
        // getBossesWithTiers has no fixed order, so the rows are sorted by id.
        List<Map.Entry<String, BossTier>> bosses = new ArrayList<>(BossConfig.getBossesWithTiers().entrySet());
        bosses.sort(Map.Entry.comparingByKey());

        int left = centerX - 162;
        // Rows stop above the id label.
        int maxRows = (this.height - 72 - LIST_TOP) / ROW_HEIGHT;
        for (int i = 0; i < Math.min(bosses.size(), maxRows); i++) {
            Map.Entry<String, BossTier> boss = bosses.get(i);
            gfx.drawString(this.font, Component.translatable("screen.averagedps.boss_config.entry",
                    boss.getKey(), boss.getValue().name()), left, LIST_TOP + i * ROW_HEIGHT, TEXT_COLOR);
        }

        gfx.drawString(this.font, Component.translatable("screen.averagedps.boss_config.entity_id"),
                left, this.height - 68, MUTED_COLOR);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The world keeps running behind the screen, as with the other config screens.
        return false;
    }
}
