/*
 * Draws a dimmed backdrop behind the mod's config screens and, while the HUD config screen is
 * open, a live preview of the boss DPS panel on top of it. After each screen render, the handler
 * sorts the players from ClientBossHudData by total damage and asks BossDpsOverlay for the panel's
 * position and size. It stores that rectangle in public static fields. It then draws the title, up
 * to ten damage bars scaled against the top damager, and a footer with fight time and boss health
 * percent.
 */
package talvevio.averagedps.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.averagedps.client.ClientBossHudData;
import talvevio.averagedps.client.HudConfigScreen;
import talvevio.averagedps.client.screen.ConfigSelectionScreen;
import talvevio.averagedps.config.DPSConfig;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@OnlyIn(Dist.CLIENT)
public class DpsOverlayHandler {

    /**
     * Groups thousands with the default locale's separator and drops decimals, e.g. 12345 becomes
     * "12,345".
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");

    /**
     * Players past this count are sorted but not drawn, and the footer position is computed from
     * the capped count.
     */
    private static final int MAX_LINES = 10;

    private static final int COLOR_TITLE      = new Color(255, 215, 0).getRGB();
    /**
     * The local player's row is filled orange with alpha 220 instead of gold, so it stands out
     * from the other rows.
     */
    private static final int COLOR_LOCAL_PLAYER_BG = new Color(255, 140, 0, 220).getRGB();
    private static final int COLOR_ROW_BG     = new Color(255, 215, 0).getRGB();
    private static final int COLOR_TIME_BG    = new Color(255, 215, 0).getRGB();

    private static final int COLOR_TEXT       = 0xFF000000;
    private static final int COLOR_BAR_BG     = 0xFF555555;

    /**
     * Rewritten on every preview frame with the panel's top-left corner and scaled size in GUI
     * pixels. They stay 0 until the first preview is drawn.
     */
    public static int hudX = 0;
    public static int hudY = 0;
    public static int hudWidthGui = 0;
    public static int hudHeightGui = 0;

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (!(mc.screen instanceof HudConfigScreen) && !(mc.screen instanceof ConfigSelectionScreen)) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Post runs after the screen has drawn itself, so this half-transparent black layer also
        // darkens that screen's widgets.
        guiGraphics.fill(0, 0, screenWidth, screenHeight, 0x80000000);

        // ConfigSelectionScreen gets only the dim layer; the preview is drawn just for
        // HudConfigScreen.
        if (!(mc.screen instanceof HudConfigScreen)) return;

        guiGraphics.pose().pushPose();
        // Z 1000 lifts the preview above the dim layer; popPose restores the previous transform
        // for later rendering.
        guiGraphics.pose().translate(0, 0, 1000);

        renderHudPreview(guiGraphics, mc, screenWidth, screenHeight);

        guiGraphics.pose().popPose();
    }

    private static void renderHudPreview(GuiGraphics gfx, Minecraft mc, int screenWidth, int screenHeight) {
        double scale = DPSConfig.HUD_SCALE.get();

        // Сортировка игроков по урону (по убыванию)
        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> sorted = new ArrayList<>(data.entrySet());
        // Descending by damage. List.sort is stable, so tied players keep the map's iteration
        // order.
        sorted.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));

        var rect = BossDpsOverlay.calculateHudRect(screenWidth, screenHeight, sorted.size(), scale);

        hudX = rect.x();
        hudY = rect.y();
        hudWidthGui = rect.scaledWidth();
        hudHeightGui = rect.scaledHeight();

        final float fScale = (float) scale;

        final int guiWidth = BossDpsOverlay.GUI_WIDTH;
        final int lineHeight = BossDpsOverlay.LINE_HEIGHT;
        final int height = rect.guiHeight();

        PoseStack pose = gfx.pose();
        pose.pushPose();
        // Translate happens before scale, so everything below is drawn in unscaled panel units
        // anchored at rect.x/y. For example, at scale 1.5 a width of guiWidth covers 1.5 ×
        // guiWidth screen pixels.
        pose.translate(rect.x(), rect.y(), 0);
        pose.scale(fScale, fScale, 1.0f);

        // Blending is enabled so the 0xCC alpha of the backdrop shows the game through it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        gfx.fill(0, 0, guiWidth, height, 0xCC000000);
        RenderSystem.disableBlend();

        // === Локализованный заголовок ===
        String bossName = ClientBossHudData.getBossName();
        Component titleComponent = (bossName != null && !bossName.isEmpty())
                ? Component.translatable("hud.averagedps.overlay.title.boss", bossName)
                : Component.translatable("hud.averagedps.overlay.title");

        gfx.drawString(mc.font, titleComponent, 4, 6, COLOR_TITLE, false);

        // The first row sits one line below the title, which is drawn at y 6.
        int currentY = 6 + lineHeight;
        final int barLeft = 6;
        // Bars run from x 6 to guiWidth - 10. Damage text is right-aligned to guiWidth - 14,
        // inside the bar.
        final int barMaxWidth = guiWidth - 16;

        int maxShow = Math.min(sorted.size(), MAX_LINES);
        // Index 0 holds the largest damage after sorting, so it is the 100% reference for every
        // bar.
        float topDamage = maxShow > 0 ? sorted.get(0).getValue().totalDamage() : 0.0f;
        final String playerName = mc.player.getName().getString();

        for (int i = 0; i < maxShow; i++) {
            var entry = sorted.get(i);
            String name = entry.getKey();
            float damage = entry.getValue().totalDamage();

            String leftText = (i + 1) + "- " + name;
            // The int cast truncates, so 1234.9 damage shows as "1,234".
            String rightText = DAMAGE_FORMAT.format((int) damage);
            int rightX = guiWidth - 14 - mc.font.width(rightText);

            // For example, top 2000 and this row 500 gives 0.25, so a quarter of barMaxWidth is
            // filled. A top of 0 or less yields an empty bar instead of dividing by zero.
            float ratio = topDamage > 0 ? damage / topDamage : 0.0f;
            ratio = Mth.clamp(ratio, 0.0f, 1.0f);
            int filledWidth = (int) (barMaxWidth * ratio);

            // Rows are matched to the local player by display name string.
            int fillColor = name.equals(playerName) ? COLOR_LOCAL_PLAYER_BG : COLOR_ROW_BG;

            // The grey track is drawn first and the coloured fill over it. Both are lineHeight - 2
            // tall, leaving a 2px gap between rows.
            gfx.fill(barLeft, currentY, barLeft + barMaxWidth, currentY + lineHeight - 2, COLOR_BAR_BG);
            gfx.fill(barLeft, currentY, barLeft + filledWidth, currentY + lineHeight - 2, fillColor);
            gfx.drawString(mc.font, leftText, barLeft + 2, currentY + 2, COLOR_TEXT, false);
            gfx.drawString(mc.font, rightText, rightX, currentY + 2, COLOR_TEXT, false);

            currentY += lineHeight;
        }

        // Время боя и процент — локализованные строки
        long durationMs = ClientBossHudData.getFightDurationMs();
        // For example, 3,725,000 ms is 3725 s, i.e. 1 h 2 min 5 s, shown as "01:02:05". Under an
        // hour it is "mm:ss".
        long totalSec = durationMs / 1000;
        long hours = totalSec / 3600;
        long mins = (totalSec % 3600) / 60;
        long secs = totalSec % 60;
        String formattedTime = hours > 0
                ? String.format("%02d:%02d:%02d", hours, mins, secs)
                : String.format("%02d:%02d", mins, secs);

        String timeText = Component.translatable("hud.averagedps.overlay.time", formattedTime).getString();

        float pct = Mth.clamp(ClientBossHudData.getBossPercent(), 0.0f, 100.0f);
        // Rounds after clamping, so 99.6 shows 100 and values outside 0–100 are pinned to the
        // range.
        int displayPct = Math.max(0, Math.min(100, Math.round(pct)));
        String percentText = Component.translatable("hud.averagedps.percent", String.valueOf(displayPct)).getString();

        int percentX = guiWidth - 14 - mc.font.width(percentText);
        // Equals the y just past the last drawn row plus 4, so the footer follows the capped row
        // count.
        int timeY = 6 + lineHeight + maxShow * lineHeight + 4;

        // A 12-pixel gold band behind the time and percent text.
        gfx.fill(barLeft, timeY - 1, barLeft + barMaxWidth, timeY + 11, COLOR_TIME_BG);
        gfx.drawString(mc.font, timeText, barLeft + 2, timeY + 1, COLOR_TEXT, false);
        gfx.drawString(mc.font, percentText, percentX, timeY + 1, COLOR_TEXT, false);

        pose.popPose();
    }
}
