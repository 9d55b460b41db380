/*
 * Draws a boss-fight damage leaderboard on the HUD for the nearest boss the local player takes
 * part in. Each player gets one bar, scaled against the top damage dealer, and a footer shows
 * fight time and boss health percent. Each frame, render advances ClientBossHudData's smoothing,
 * picks the boss and recomputes the on-screen rectangle before deciding whether to rebuild the
 * cached rows. renderCached draws only from the fields that updateData fills, so row contents
 * change at most every 100 ms or when the player count changes. calculateHudRect is public and
 * static so the same placement math is shared with the configuration preview.
 */
package talvevio.averagedps.client;

import com.mojang.blaze3d.vertex.PoseStack;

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
import net.minecraft.world.entity.player.Player;

/**
 * Renders the "Boss DPS" HUD for the nearest tracked boss.
 *
 *  - StringBuilder used for title/time/percent instead of String.format()
 *  - Player list only re-sorted every DATA_UPDATE_MS (100 ms) or when the player count changes, cached between frames
 *  - ClientBossHudData.tickSmooth() is called every frame
 */
public class BossDpsOverlay implements LayeredDraw.Layer {

    /**
     * Grouping pattern without decimals, using the default locale's separator, e.g. 12345 prints
     * as 12,345 in English.
     */
    private static final DecimalFormat DAMAGE_FORMAT = new DecimalFormat("#,###");

    /**
     * At most ten rows are built and laid out, however many players have data.
     */
    private static final int MAX_LINES      = 10;
    /**
     * Minimum age of the cached rows before a timed rebuild, so sorting and string building run at
     * most about ten times per second.
     */
    private static final long DATA_UPDATE_MS = 100L;

    /**
     * Unscaled panel width in GUI units; bars span this minus 16, i.e. 194 units starting at x=6.
     */
    public static final int GUI_WIDTH  = 210;
    /**
     * Vertical step per row; bars are drawn two units shorter, leaving a 2-unit gap between rows.
     */
    public static final int LINE_HEIGHT = 12;
    /**
     * Floor for the panel height so a nearly empty list still gives a visible box.
     */
    public static final int MIN_PREVIEW_HEIGHT = 40;

    private static final int COLOR_TITLE    = new Color(255, 215, 0).getRGB();
    /**
     * Highlight for the local player's own row, chosen by name match in updateData.
     */
    private static final int COLOR_LOCAL_PLAYER_BG = new Color(255, 140,  0, 220).getRGB();
    private static final int COLOR_ROW_BG   = new Color(255, 215,  0).getRGB();
    private static final int COLOR_TIME_BG  = new Color(255, 215,  0).getRGB();
    private static final int COLOR_TEXT     = new Color(  0,   0,  0).getRGB();

    // --- cached sorted data ---
    private long lastDataTime = 0;
    /**
     * Rows built by updateData and replayed by renderCached on every frame; cleared and refilled
     * in place on each rebuild.
     */
    private List<EntryData> cachedEntries = new ArrayList<>();
    private String cachedTitle = "";
    private String cachedTimeText = "";
    /**
     * Damage of the leader, the denominator of every bar ratio.
     */
    private float  cachedTopDamage = 0f;
    /**
     * Player count at the last rebuild; a different count forces an immediate rebuild regardless
     * of the timer.
     */
    private int    cachedPlayerCount = 0;
    /**
     * Refreshed on every frame from calculateHudRect, so moving the panel or changing the scale
     * applies without waiting for a rebuild.
     */
    private int cachedBaseX, cachedBaseY;
    private float cachedScale = 1.0f;

    // --- reusable StringBuilder (avoids allocations) ---
    private final StringBuilder sb = new StringBuilder(64);

    /**
     * Precomputed draw parameters for one leaderboard row, all in unscaled panel coordinates.
     */
    private static class EntryData {
        String leftText;
        String rightText;
        int    rightX;
        int    barY;
        int    barHeight;
        int    barWidth;
        int    color;

        EntryData(String leftText, String rightText, int rightX, int barY, int barHeight, int barWidth, int color) {
            this.leftText   = leftText;
            this.rightText  = rightText;
            this.rightX     = rightX;
            this.barY       = barY;
            this.barHeight  = barHeight;
            this.barWidth   = barWidth;
            this.color      = color;
        }
    }

    /** Public helper to compute the HUD position and size on screen. */
    public static HudRect calculateHudRect(int screenW, int screenH, int playerCount, double scale) {
        // Height uses at most MAX_LINES rows: 18 for the title area, one line per row, a 4 gap,
        // the time row and 4 padding. For 3 players this is 18+36+4+12+4 = 74, and with zero
        // players it is 38, which is raised to 40.
        int maxShow = Math.min(playerCount, MAX_LINES);
        int height = 18 + maxShow * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (height < MIN_PREVIEW_HEIGHT) height = MIN_PREVIEW_HEIGHT;

        // Scale changes only the on-screen footprint; guiHeight stays unscaled for drawing inside
        // a scaled pose.
        int scaledW = (int)(GUI_WIDTH  * scale);
        int scaledH = (int)(height     * scale);

        double offsetX = DPSConfig.HUD_OFFSET_X.get();
        double offsetY = DPSConfig.HUD_OFFSET_Y.get();
        // Offsets act as fractions of the free space: on a 480x270 GUI screen with 3 players at
        // scale 1 and offsets 0.5, x=(480-210)*0.5=135 and y=(270-74)*0.5=98.
        int baseX = (int)((screenW - scaledW) * offsetX);
        int baseY = (int)((screenH - scaledH) * offsetY);

        // Keeps a 5-unit margin from each edge; if the panel is wider than the screen minus 10,
        // the max wins and the panel sits at 5.
        baseX = Math.max(5, Math.min(baseX, screenW - scaledW - 5));
        baseY = Math.max(5, Math.min(baseY, screenH - scaledH - 5));

        return new HudRect(baseX, baseY, scaledW, scaledH, height);
    }

    /**
     * Position and scaled size in screen units, plus the unscaled height needed to draw the
     * background.
     */
    public record HudRect(int x, int y, int scaledWidth, int scaledHeight, int guiHeight) {}

    @Override
    public void render(GuiGraphics gfx, DeltaTracker delta) {
        // Smoothing advances before any early return, so it keeps ticking even when the HUD is
        // hidden or no boss is near.
        ClientBossHudData.tickSmooth();

        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        if (!DPSConfig.SHOW_BOSSBAR_DPS.get()) return;

        Player player = mc.player;

        // Searches within 64 blocks; -1 means no boss, and nothing is drawn.
        int bossId = ClientBossHudData.getNearestParticipatingBossId(player, 64.0);
        if (bossId == -1) return;

        // The chosen id is stored before any data is read; the reads below take no boss id, so
        // they rely on this call coming first.
        ClientBossHudData.setCurrentBossId(bossId);

        var data = ClientBossHudData.getPlayers();
        // Returning on an empty map means updateData is never reached with an empty list from this
        // path.
        if (data.isEmpty()) return;

        long now = System.currentTimeMillis();

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        double scale = DPSConfig.getEffectiveScale();
        this.cachedScale = (float) scale;

        // Passes the full map size; calculateHudRect caps it at MAX_LINES itself.
        HudRect rect = calculateHudRect(screenW, screenH, data.size(), this.cachedScale);
        this.cachedBaseX = rect.x();
        this.cachedBaseY = rect.y();

        // Rebuild entry list only if enough time has passed or player count changed
        if (now - lastDataTime > DATA_UPDATE_MS || data.size() != cachedPlayerCount) {
            // Because lastDataTime starts at 0, the first frame always rebuilds. A switch to a
            // boss with the same player count keeps the old rows for up to 100 ms.
            updateData(mc, data);
            lastDataTime = now;
        }

        renderCached(gfx, mc);
    }

    // -------------------------------------------------------------------------
    // Data rebuild (called every DATA_UPDATE_MS or when the player count changes)
    // -------------------------------------------------------------------------

    private void updateData(Minecraft mc, Map<String, ClientBossHudData.ClientEntry> data) {
        List<Map.Entry<String, ClientBossHudData.ClientEntry>> sorted = new ArrayList<>(data.entrySet());
        // Sorts by descending total damage so index 0 is the leader; ties keep the map's iteration
        // order because List.sort is stable.
        sorted.sort((a, b) -> Float.compare(b.getValue().totalDamage(), a.getValue().totalDamage()));

        cachedTopDamage   = sorted.isEmpty() ? 0f : sorted.get(0).getValue().totalDamage();
        // Recorded so the next render can detect a change in player count.
        cachedPlayerCount = data.size();

        // Title: append boss name only if set
        String bossName = ClientBossHudData.getBossName();
        // The shared builder is reset before each string it builds, and its content is copied out
        // with toString each time.
        sb.setLength(0);
        sb.append("Boss DPS");
        if (bossName != null && !bossName.isEmpty()) {
            sb.append(" - ").append(bossName);
        }
        cachedTitle = sb.toString();

        cachedEntries.clear();
        String playerName = mc.player.getName().getString();
        int rank = 1;
        // The title occupies y=6, so the first row starts at 18 and each later row sits 12 lower,
        // e.g. the third at 42.
        int currentY = 6 + LINE_HEIGHT; // after title
        int barMaxWidth = GUI_WIDTH - 16;

        for (int i = 0; i < Math.min(sorted.size(), MAX_LINES); i++) {
            var e       = sorted.get(i);
            String name = e.getKey();
            float dmg   = e.getValue().totalDamage();

            sb.setLength(0);
            sb.append(rank).append("- ").append(name);
            String left  = sb.toString();
            // Damage is truncated to an int before formatting, so 999.9 shows as 999.
            String right = DAMAGE_FORMAT.format((int) dmg);
            // Right-aligns the damage number so it ends 4 units before x=200.
            int rightX   = 200 - 4 - mc.font.width(right);

            // Bar width is proportional to the leader's damage. With 1000 top damage, a 250-damage
            // row gets (int)(194*0.25)=48 units and the leader fills all 194. The ratio is capped
            // at 1, and it is 0 when the top damage is not positive.
            float ratio = cachedTopDamage > 0 ? dmg / cachedTopDamage : 0;
            if (ratio > 1.0f) ratio = 1.0f;
            int barWidth = (int)(barMaxWidth * ratio);

            // A row is matched to the local player by comparing the display-name string with the
            // map key.
            int color = name.equals(playerName) ? COLOR_LOCAL_PLAYER_BG : COLOR_ROW_BG;

            // Store barY WITHOUT float interpolation – bar just snaps
            cachedEntries.add(new EntryData(left, right, rightX, currentY, LINE_HEIGHT - 2, barWidth, color));

            currentY += LINE_HEIGHT;
            rank++;
        }

        // Time / pct row
        long durationMs  = ClientBossHudData.getFightDurationMs();
        // Splits into hours, minutes and seconds: 3725000 ms gives 3725 s, i.e. 1 h, 2 min, 5 s.
        long totalSec    = durationMs / 1000;
        long hours       = totalSec / 3600;
        long mins        = (totalSec % 3600) / 60;
        long secs        = totalSec % 60;
        float pct        = ClientBossHudData.getBossPercent();

        sb.setLength(0);
        sb.append("Time ");
        // Hours appear only when nonzero, giving "Time 01:02:05" above an hour and "Time 02:05"
        // below it; minutes and seconds are always padded to two digits.
        if (hours > 0) {
            if (hours < 10) sb.append('0');
            sb.append(hours).append(':');
        }
        if (mins < 10) sb.append('0');
        sb.append(mins).append(':');
        if (secs < 10) sb.append('0');
        sb.append(secs);
        // append percent right-aligned – approximated using fixed spacing
        int timeWidth = mc.font.width(sb.toString());
        int pctWidth  = mc.font.width("100%");
        // Pads with spaces to push the percent toward the right end of the 194-unit bar. The
        // leftover pixel gap is measured against a fixed "100%" width and divided by 4 as an
        // estimated space width. A negative count adds no spaces.
        int spacesNeeded = (barMaxWidth - timeWidth - pctWidth - 4) / 4; // rough fill
        for (int i = 0; i < spacesNeeded; i++) sb.append(' ');
        // The percent is truncated, so 49.9 shows as 49%.
        sb.append((int) pct).append('%');

        cachedTimeText = sb.toString();
    }

    // -------------------------------------------------------------------------
    // Rendering (fast path – no data allocation)
    // -------------------------------------------------------------------------

    private void renderCached(GuiGraphics gfx, Minecraft mc) {
        PoseStack pose = gfx.pose();
        pose.pushPose();
        // Translating before scaling keeps the base position in screen units, while every
        // coordinate below is in unscaled panel units.
        pose.translate(cachedBaseX, cachedBaseY, 0);
        pose.scale(cachedScale, cachedScale, 1.0f);

        // Background
        int guiWidth = GUI_WIDTH;
        // Height comes from the cached row count, which is already capped at MAX_LINES, using the
        // same formula as calculateHudRect.
        int height   = 18 + cachedEntries.size() * LINE_HEIGHT + 4 + LINE_HEIGHT + 4;
        if (height < MIN_PREVIEW_HEIGHT) height = MIN_PREVIEW_HEIGHT;
        gfx.fill(0, 0, guiWidth, height, 0xCC000000);

        // Title – drawn at y=6
        gfx.drawString(mc.font, cachedTitle, 4, 6, COLOR_TITLE, false);

        // Rows
        int barLeft  = 6;
        int barMaxW  = guiWidth - 16;

        // Each row draws a grey full-width track, then the colored fill, then the text, so the
        // text stays on top.
        for (EntryData e : cachedEntries) {
            // Track
            gfx.fill(barLeft, e.barY, barLeft + barMaxW, e.barY + e.barHeight, 0xFF555555);
            // Fill
            gfx.fill(barLeft, e.barY, barLeft + e.barWidth, e.barY + e.barHeight, e.color);
            // Text
            gfx.drawString(mc.font, e.leftText,  barLeft + 2, e.barY + 2, COLOR_TEXT, false);
            gfx.drawString(mc.font, e.rightText, e.rightX,    e.barY + 2, COLOR_TEXT, false);
        }

        // Time row
        int timeY = 6 + LINE_HEIGHT + cachedEntries.size() * LINE_HEIGHT + 4;
        // The time row sits 4 units below the last row. With 3 rows it starts at y=58, so its band
        // spans 57 to 69 inside the 74-high background.
        gfx.fill(barLeft, timeY - 1, barLeft + barMaxW, timeY + LINE_HEIGHT - 1, COLOR_TIME_BG);
        gfx.drawString(mc.font, cachedTimeText, barLeft + 2, timeY + 1, COLOR_TEXT, false);

        // Restores the pose so later HUD layers don't inherit this translation and scale.
        pose.popPose();
    }
}
