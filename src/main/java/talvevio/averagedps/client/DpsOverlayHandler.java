/*
 * Draws a live preview of the boss DPS panel on top of the HUD positioning screen, after that
 * screen has rendered. onScreenRender dims the view for both configuration screens but calls
 * renderHudPreview only for HudConfigScreen. The preview redoes the leaderboard layout from the
 * current ClientBossHudData on every frame, without caching. It places the panel with
 * BossDpsOverlay.calculateHudRect and stores the resulting rectangle in public static fields.
 */
package talvevio.averagedps.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.averagedps.config.DPSConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@OnlyIn(Dist.CLIENT)
public class DpsOverlayHandler {

    /**
     * Same #,### grouping as the overlay, but the float damage is formatted directly, so it is
     * rounded rather than truncated.
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");
    private static final int MAX_LINES = 10;

    /**
     * Last preview rectangle in screen units, rewritten on every preview frame; the values stay 0
     * until a preview is first drawn.
     */
    public static int hudX = 0;
    public static int hudY = 0;
    public static int hudWidthGui = 0;
    public static int hudHeightGui = 0;

    /**
     * Runs after every screen render, so the early returns keep it from touching other screens.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Both configuration screens get the darkening; the preview itself is restricted further
        // below.
        boolean isConfigScreen = mc.screen instanceof HudConfigScreen || mc.screen instanceof ConfigSelectionScreen;
        if (!isConfigScreen) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();

        // Renderizar fondo semi-transparente sobre la pantalla
        guiGraphics.fill(0, 0, width, height, 0x80000000);

        // Solo renderizar previsualización del HUD si estamos en la pantalla de configuración
        if (!(mc.screen instanceof HudConfigScreen)) return;

        guiGraphics.pose().pushPose();
        // Raising z by 1000 places the preview above the screen's own widgets and the dim layer.
        guiGraphics.pose().translate(0, 0, 1000);

        renderHudPreview(guiGraphics, mc, width, height);

        guiGraphics.pose().popPose();
    }

    private static void renderHudPreview(GuiGraphics gfx, Minecraft mc, int screenWidth, int screenHeight) {
        // Reads the configured scale value directly from HUD_SCALE.
        double currentScale = DPSConfig.HUD_SCALE.get();

        // Copiar datos reales
        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();

        // Copies the entries and sorts them by descending damage on every frame, because the
        // preview keeps no cache.
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> entries = new ArrayList<>(data.entrySet());
        entries.sort((a, b) -> Float.compare(
                b.getValue().totalDamage(), a.getValue().totalDamage()));

        int maxToShow = Math.min(entries.size(), MAX_LINES);

        // Passes maxToShow, already capped at 10, so the rectangle matches the overlay's for the
        // same count and scale.
        BossDpsOverlay.HudRect rect = BossDpsOverlay.calculateHudRect(screenWidth, screenHeight, maxToShow, currentScale);
        hudX = rect.x();
        hudY = rect.y();
        hudWidthGui = rect.scaledWidth();
        hudHeightGui = rect.scaledHeight();

        float fScale = (float) currentScale;

        int guiWidth = BossDpsOverlay.GUI_WIDTH;
        int lineHeight = BossDpsOverlay.LINE_HEIGHT;
        int height = rect.guiHeight();

        PoseStack pose = gfx.pose();
        pose.pushPose();
        pose.translate(rect.x(), rect.y(), 0);
        pose.scale(fScale, fScale, 1.0f);

        // Blending is enabled only around the translucent background fill.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        gfx.fill(0, 0, guiWidth, height, 0xCC000000);

        RenderSystem.disableBlend();

        int currentY = 6;
        // Assumed glyph height, used to center text vertically within rows.
        final int fontHeight = 8;

        String bossName = ClientBossHudData.getBossName();
        // Uses a translated title that takes the boss name as an argument when one is known, and
        // an edit-mode title otherwise.
        Component title = (bossName != null && !bossName.isEmpty())
                ? Component.translatable("hud.averagedps.title.boss", bossName)
                : Component.translatable("hud.averagedps.title.edit");
        gfx.drawString(mc.font, title, 4, currentY, 0xFFFFFF00, false);

        currentY += lineHeight;
        int rank = 1;
        String playerName = mc.player.getName().getString();

        int barMaxWidth = guiWidth - 16;

        for (int i = 0; i < maxToShow; i++) {
            var entry = entries.get(i);
            String name = entry.getKey();
            ClientBossHudData.ClientEntry info = entry.getValue();

            String leftText = rank + "- " + name;
            String rightText = DAMAGE_FORMAT.format(info.totalDamage());
            // Damage text ends 14 units inside the panel width, i.e. at x=196.
            int rightX = guiWidth - 14 - mc.font.width(rightText);

            int barLeft = 6;
            int barRight = barLeft + barMaxWidth;
            int barTop = currentY;
            int barBottom = currentY + lineHeight - 2;

            gfx.fill(barLeft, barTop, barRight, barBottom, 0xFF555555);

            float dmg = info.totalDamage();
            // The leader's damage is read from index 0 for each row; the list is non-empty here
            // because the loop only runs when entries exist.
            float topDamage = entries.isEmpty() ? 0 : entries.get(0).getValue().totalDamage();
            // Example: with the leader at 800 and this row at 200, the ratio is 0.25 and the fill
            // is (int)(194*0.25)=48.
            float ratio = topDamage > 0 ? dmg / topDamage : 0;
            if (ratio > 1.0f) ratio = 1.0f;
            int filledWidth = (int) (barMaxWidth * ratio);

            int filledColor = name.equals(playerName) ? 0xFFFF8C00 : 0xFFFFD700;
            gfx.fill(barLeft, barTop, barLeft + filledWidth, barBottom, filledColor);

            // Centers 8-unit text in a 10-unit bar: offset (10-8)/2 = 1.
            int textY = barTop + (barBottom - barTop - fontHeight) / 2;
            gfx.drawString(mc.font, leftText, barLeft + 2, textY, 0xFF000000, false);
            gfx.drawString(mc.font, rightText, rightX, textY, 0xFF000000, false);

            currentY += lineHeight;
            rank++;
        }

        // A 4-unit gap before the footer, matching BossDpsOverlay's layout.
        currentY += 4;
        long durationMs = ClientBossHudData.getFightDurationMs();
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Hours appear only when nonzero, e.g. 65 s gives "Time 01:05" and 3725 s gives "Time
        // 01:02:05".
        String timeText = hours > 0 ?
                String.format("Time %02d:%02d:%02d", hours, minutes, seconds) :
                String.format("Time %02d:%02d", minutes, seconds);

        float bossPercent = ClientBossHudData.getBossPercent();
        // %.0f rounds, so 49.6 becomes 50%.
        String percentText = String.format("%.0f%%", bossPercent);

        // The percent is right-aligned at the same x=196 edge as the damage numbers, measured by
        // font width rather than padded with spaces.
        int percentX = guiWidth - 14 - mc.font.width(percentText);

        int timeRowTop = currentY - 1;
        int timeRowBottom = currentY + lineHeight - 1;
        int barLeft = 6;
        int barRight = barLeft + barMaxWidth;

        gfx.fill(barLeft, timeRowTop, barRight, timeRowBottom, 0xFFFFD700);

        // The footer band is 12 high, so text sits (12-8)/2 = 2 below its top.
        int timeTextY = timeRowTop + (timeRowBottom - timeRowTop - fontHeight) / 2;

        gfx.drawString(mc.font, timeText, barLeft + 2, timeTextY, 0xFF000000, false);
        gfx.drawString(mc.font, percentText, percentX, timeTextY, 0xFF000000, false);

        // Undoes this method's translate and scale; the z offset is undone separately by
        // onScreenRender.
        pose.popPose();
    }
}
