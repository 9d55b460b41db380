/*
 * GUI layer that draws a damage ranking for a boss near the local player. Each frame it advances
 * ClientBossHudData smoothing, gets a boss id near the player within BOSS_SELECT_RADIUS, checks
 * that the player takes part, and places the HUD from the config offsets and the effective scale.
 * The title, the ranking rows, the fight time and the boss percent are rebuilt into cached fields
 * at most every 100 ms, or sooner when the player count changes. renderCached draws from that
 * cache every frame. All layout is in unscaled GUI units inside a pose translated to the base
 * position and scaled.
 */
package talvevio.averagedps.client.overlay;

import com.mojang.blaze3d.vertex.PoseStack;

import talvevio.averagedps.client.ClientBossHudData;
import talvevio.averagedps.config.DPSConfig;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Оверлей рейтинга игроков по урону ТОЛЬКО в боссбар-режиме.
 * Рисуется слоем GUI над чатом.
 *
 * Геометрия (UNSCALED GUI, origin = cachedBaseX/cachedBaseY):
 *   - Фон            x: [0, WIDTH]                          y: [0, H]
 *   - Заголовок      y: [6, ~18]
 *   - Запись i       y: [18 + i*12, 18 + i*12 + 10]          (по 12 юниц шаг)
 *   - Время/% бар    y: [18 + n*12 + 4, ... + 12]
 */
public class BossDpsOverlay implements LayeredDraw.Layer {

    /**
     * Grouping pattern, so 12345 formats as 12,345 under an English default locale.
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");
    /**
     * Caps both the rows drawn and the height used for the HUD.
     */
    private static final int MAX_LINES = 10;
    /**
     * Throttle for rebuilding the text cache only. The position is still recomputed every frame.
     */
    private static final long DATA_UPDATE_MS = 100L;
    private static final double BOSS_SELECT_RADIUS = 32.0;

    // --- Геометрия HUD (unscaled GUI) ---
    public static final int GUI_WIDTH = 210;
    public static final int LINE_HEIGHT = 12;          // шаг между строками боссбара / timing бару
    public static final int MIN_PREVIEW_HEIGHT = 40;   // минимум для пустого превью

    // --- Палитра ---
    private static final int COLOR_TITLE = new Color(255, 215, 0).getRGB();
    private static final int COLOR_LOCAL_PLAYER_BG = new Color(255, 140, 0, 220).getRGB();
    private static final int COLOR_ROW_BG = new Color(255, 215, 0).getRGB();
    private static final int COLOR_TIME_BG = new Color(255, 215, 0).getRGB();
    private static final int COLOR_TEXT = 0xFF000000;
    private static final int COLOR_BAR_BG = 0xFF555555;

    /**
     * Wall-clock ms of the last cache rebuild. The initial 0 forces a rebuild on the first drawn
     * frame.
     */
    private long lastDataTime = 0;
    private final List<EntryData> cachedEntries = new ArrayList<>();
    private String cachedTitle = "";
    private String cachedTimeText = "";
    private String cachedPercentText = "";
    private int cachedPercentX = 0;
    /**
     * Player count at the last rebuild. A different count forces an immediate rebuild.
     */
    private int cachedPlayerCount = 0;
    private int cachedBaseX = 0;
    private int cachedBaseY = 0;
    private float cachedScale = 1.0f;

    /**
     * Reused for each row label instead of creating a new builder per row.
     */
    private final StringBuilder sb = new StringBuilder(64);

    /**
     * One laid-out ranking row in unscaled GUI units. barY is the row top, and rightX is where the
     * damage text starts so that it ends 14 units from the HUD's right edge.
     */
    private record EntryData(String leftText, String rightText,
                             int rightX, int barY, int barHeight,
                             int barWidth, int color) {
    }

    /** Прямоугольник HUD в экранных координатах (после scale). */
    public record HudRect(int x, int y, int scaledWidth, int scaledHeight, int guiHeight) {
    }

    /**
     * Расчёт позиции/размеров HUD.
     *
     * @param screenW       ширина экрана в GUI-юнитах
     * @param screenH       высота экрана в GUI-юнитах
     * @param playerCount   количество игроков в рейтинге
     * @param scale         масштаб HUD
     * @return HudRect с экранной позицией и scaled-размерами
     */
    public static HudRect calculateHudRect(int screenW, int screenH, int playerCount, double scale) {
        // Реальная высота: заголовок + строки рейтинга + бар времени/процентов
        int maxShow = Math.min(playerCount, MAX_LINES);
        // Rows: 18 for the title, 12 per row, a 4 gap, 12 for the time bar and 4 at the bottom.
        // With 3 players that is 18 + 36 + 4 + 12 + 4 = 74. With 0 players it is 38, raised to the
        // 40 minimum.
        int height = 18 + maxShow * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (height < MIN_PREVIEW_HEIGHT) height = MIN_PREVIEW_HEIGHT;

        int scaledW = (int) (GUI_WIDTH * scale);
        int scaledH = (int) (height * scale);
        double offsetX = DPSConfig.HUD_OFFSET_X.get();
        double offsetY = DPSConfig.HUD_OFFSET_Y.get();

        // Offsets are fractions of the free space. Example: screen 400 wide, HUD 210 wide at scale
        // 1, offset 0.5 gives baseX = 95.
        int baseX = (int) ((screenW - scaledW) * offsetX);
        int baseY = (int) ((screenH - scaledH) * offsetY);

        // Keeps a 5-unit margin. If the HUD is wider than the screen minus 10, the min yields less
        // than 5 and the max pins the HUD at 5.
        baseX = Math.max(5, Math.min(baseX, screenW - scaledW - 5));
        baseY = Math.max(5, Math.min(baseY, screenH - scaledH - 5));
        return new HudRect(baseX, baseY, scaledW, scaledH, height);
    }

    @Override
    public void render(GuiGraphics gfx, DeltaTracker delta) {
        // Called ahead of every early return, so it runs each frame even when nothing is drawn.
        ClientBossHudData.tickSmooth();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        if (!DPSConfig.SHOW_BOSSBAR_DPS.get()) return;

        Player player = mc.player;
        String playerName = player.getName().getString();
        int bossId = ClientBossHudData.getNearestParticipatingBossId(player, BOSS_SELECT_RADIUS);
        // -1 means no boss id was returned.
        if (bossId == -1) return;
        if (!ClientBossHudData.isPlayerParticipating(bossId, playerName)) return;

        ClientBossHudData.setCurrentBossId(bossId);
        Map<String, ClientBossHudData.ClientEntry> data = ClientBossHudData.getPlayers();
        if (data.isEmpty()) return;

        long now = System.currentTimeMillis();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        cachedScale = (float) DPSConfig.getEffectiveScale();

        // Recomputed every frame from data.size(), so offset and scale changes show without
        // waiting for the throttle.
        HudRect rect = calculateHudRect(screenW, screenH, data.size(), cachedScale);
        cachedBaseX = rect.x;
        cachedBaseY = rect.y;

        // Rebuild when the throttle interval has passed or the player count differs from the
        // cached one.
        if (now - lastDataTime > DATA_UPDATE_MS || data.size() != cachedPlayerCount) {
            updateData(mc, data);
            lastDataTime = now;
        }
        renderCached(gfx, mc);
    }

    private void updateData(Minecraft mc, Map<String, ClientBossHudData.ClientEntry> data) {
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> sorted = new ArrayList<>(data.entrySet());
        // Descending by total damage, so index 0 is the leader and sets the full bar width.
        sorted.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));
        cachedPlayerCount = data.size();

        String bossName = ClientBossHudData.getBossName();
        Component titleComponent = (bossName != null && !bossName.isEmpty())
                ? Component.translatable("hud.averagedps.overlay.title.boss", bossName)
                : Component.translatable("hud.averagedps.overlay.title");
        cachedTitle = titleComponent.getString();

        cachedEntries.clear();
        String playerName = mc.player.getName().getString();
        int rank = 1;
        int currentY = 18;          // первая строка бара — сразу под заголовком
        int barMaxWidth = GUI_WIDTH - 16;
        int maxShow = Math.min(sorted.size(), MAX_LINES);
        // The leader's damage becomes the full bar width. It is 0 when there are no rows.
        float topDamage = maxShow > 0 ? sorted.get(0).getValue().totalDamage() : 0f;

        for (int i = 0; i < maxShow; i++) {
            var e = sorted.get(i);
            String name = e.getKey();
            float dmg = e.getValue().totalDamage();
            sb.setLength(0); sb.append(rank).append("- ").append(name);
            String left = sb.toString();
            // Damage is truncated to an int before grouping.
            String right = DAMAGE_FORMAT.format((int) dmg);
            int rightX = GUI_WIDTH - 14 - mc.font.width(right);
            // Example: leader 1000 and player 250 give a ratio of 0.25, so the bar is 48 of 194
            // units. A top damage of zero gives empty bars instead of a division by zero.
            float ratio = topDamage > 0f ? dmg / topDamage : 0f;
            ratio = Mth.clamp(ratio, 0f, 1f);
            int barWidth = (int) (barMaxWidth * ratio);
            // The local player's row, matched by name, gets its own highlight color.
            int color = name.equals(playerName) ? COLOR_LOCAL_PLAYER_BG : COLOR_ROW_BG;
            cachedEntries.add(new EntryData(left, right, rightX, currentY, 10, barWidth, color));
            currentY += LINE_HEIGHT;
            rank++;
        }

        // --- Время + проценты (нижний бар) ---
        long durationMs = ClientBossHudData.getFightDurationMs();
        // Example: 3725000 ms is 3725 s, which is 1 h 2 min 5 s and shows as 01:02:05. Under an
        // hour the hours field is dropped, as in 02:05.
        long totalSec = durationMs / 1000;
        long hours = totalSec / 3600;
        long mins = (totalSec % 3600) / 60;
        long secs = totalSec % 60;
        float pct = Mth.clamp(ClientBossHudData.getBossPercent(), 0f, 100f);

        String formattedTime = (hours > 0)
                ? String.format("%02d:%02d:%02d", hours, mins, secs)
                : String.format("%02d:%02d", mins, secs);

        cachedTimeText = Component.translatable("hud.averagedps.overlay.time", formattedTime).getString();
        // Rounded to a whole percent, so 99.6 shows as 100.
        int displayPct = Math.max(0, Math.min(100, Math.round(pct)));
        cachedPercentText = Component.translatable("hud.averagedps.percent", String.valueOf(displayPct)).getString();
        cachedPercentX = GUI_WIDTH - 14 - mc.font.width(cachedPercentText);
    }

    private void renderCached(GuiGraphics gfx, Minecraft mc) {
        PoseStack pose = gfx.pose();
        pose.pushPose();
        pose.translate(cachedBaseX, cachedBaseY, 0f);
        // Translate then scale, so the base is in screen GUI units and everything drawn after it
        // is in unscaled HUD units.
        pose.scale(cachedScale, cachedScale, 1f);

        // Same height formula as calculateHudRect, applied to the cached rows. The two agree
        // because both cap the row count at MAX_LINES.
        int h = 18 + cachedEntries.size() * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (h < MIN_PREVIEW_HEIGHT) h = MIN_PREVIEW_HEIGHT;
        gfx.fill(0, 0, GUI_WIDTH, h, 0xCC000000);

        gfx.drawString(mc.font, cachedTitle, 4, 6, COLOR_TITLE, false);

        int barLeft = 6;
        int barMaxWidth = GUI_WIDTH - 16;

        for (var e : cachedEntries) {
            // The gray full-width track is drawn first, then the colored fill sized by damage,
            // then the text. This draw order sets the layering.
            gfx.fill(barLeft, e.barY, barLeft + barMaxWidth, e.barY + e.barHeight, COLOR_BAR_BG);
            gfx.fill(barLeft, e.barY, barLeft + e.barWidth, e.barY + e.barHeight, e.color);
            gfx.drawString(mc.font, e.leftText, barLeft + 2, e.barY + 2, COLOR_TEXT, false);
            gfx.drawString(mc.font, e.rightText, e.rightX, e.barY + 2, COLOR_TEXT, false);
        }

        // Нижний бар: начинается после строк рейтинга + 4 отступа
        int timeY = 18 + cachedEntries.size() * LINE_HEIGHT + 4;
        // The time strip spans one LINE_HEIGHT starting one unit above timeY. Time text sits on
        // its left and the percent is right-aligned at cachedPercentX.
        gfx.fill(barLeft, timeY - 1, barLeft + barMaxWidth, timeY + LINE_HEIGHT - 1,
                COLOR_TIME_BG);
        gfx.drawString(mc.font, cachedTimeText, barLeft + 2, timeY + 1, COLOR_TEXT, false);
        gfx.drawString(mc.font, cachedPercentText, cachedPercentX, timeY + 1, COLOR_TEXT, false);

        // Pops the pose so the translate and scale do not carry over into later GUI layers.
        pose.popPose();
    }
}
