/*
 * Client screen for positioning and sizing the DPS HUD. A centered slider sets the scale, and a
 * left-button drag that starts inside the HUD rectangle stored by DpsOverlayHandler moves it. Both
 * write straight into DPSConfig and save the spec on every change, so the live HUD follows the
 * edits while the screen is open. Position is stored as fractions 0..1 of the free space beside
 * the HUD, not in pixels. Closing writes the scale once more and returns to the parent screen.
 */
package talvevio.averagedps.client;

import talvevio.averagedps.client.overlay.DpsOverlayHandler;
import talvevio.averagedps.config.DPSConfig;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Клиентский экран конфигурации HUD:
 * - превью самого DPS HUD (через DpsOverlayHandler);
 * - слайдер масштаба;
 * - перетаскивание мышью для смещения HUD.
 */
public class HudConfigScreen extends Screen {

    /**
     * Screen shown again when this one closes.
     */
    private final Screen parent;

    private ScaleSlider scaleSlider;
    /**
     * Scale as a multiplier (1.0 shows as 100%), kept here so init can rebuild the slider at the
     * same value.
     */
    private double currentScale;

    /**
     * Drag state captured at the press. Each drag event recomputes the offset from these start
     * values, not from summed per-event deltas.
     */
    private boolean dragging = false;
    private int dragStartMouseX;
    private int dragStartMouseY;
    private double dragStartHudPercentX;
    private double dragStartHudPercentY;

    public HudConfigScreen(Screen parent) {
        super(Component.translatable("screen.averagedps.hud_config"));
        this.parent = parent;
        this.currentScale = DPSConfig.HUD_SCALE.get();
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so old widgets are cleared first and a
        // second slider never stacks on top.
        this.clearWidgets();

        int sliderWidth = 200;
        int sliderHeight = 20;
        // Centered: on a 320-wide screen, sliderX = (320 - 200) / 2 = 60.
        int sliderX = (this.width - sliderWidth) / 2;
        int sliderY = (this.height - sliderHeight) / 2;

        this.scaleSlider = new ScaleSlider(
                sliderX,
                sliderY,
                sliderWidth,
                sliderHeight,
                currentScale,
                this::onScaleChanged
        );
        this.addRenderableWidget(this.scaleSlider);
    }

    private void onScaleChanged(double newScale) {
        this.currentScale = newScale;
        // Saved on every slider move, so the overlay and the config file pick up the new scale
        // immediately.
        DPSConfig.HUD_SCALE.set(newScale);
        DPSConfig.SPEC.save();
    }

    @Override
    public void onClose() {
        // Writes the last scale again before leaving, so the stored value matches what the slider
        // last showed.
        DPSConfig.HUD_SCALE.set(currentScale);
        DPSConfig.SPEC.save();
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running, and so the HUD updating, behind this screen.
        return false;
    }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {

        super.render(gfx, mouseX, mouseY, partialTicks);

        Minecraft mc = Minecraft.getInstance();
        // A scale of 1.25 formats as "HUD Scale: 125%".
        Component label = Component.literal(String.format("HUD Scale: %.0f%%", currentScale * 100.0));
        int tx = scaleSlider.getX() + (scaleSlider.getWidth() - mc.font.width(label)) / 2;
        gfx.drawString(mc.font, label, tx, scaleSlider.getY() - 14, 0xFFFFFF, false);

        Component hint = Component.translatable("screen.averagedps.hud_config.help");
        gfx.drawString(mc.font, hint, 10, 10, 0xFFFFFF, false);
    }

    // --------- Логика перетаскивания ---------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks on the slider go to the widget first, so a press there never starts a HUD drag,
        // even where the two overlap.
        if (scaleSlider.isMouseOver(mouseX, mouseY)) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // Hit test against the HUD bounds last stored by DpsOverlayHandler, in GUI units, for the
        // left button only.
        if (button == 0 && mouseX >= DpsOverlayHandler.hudX &&
                mouseX <= DpsOverlayHandler.hudX + DpsOverlayHandler.hudWidthGui &&
                mouseY >= DpsOverlayHandler.hudY &&
                mouseY <= DpsOverlayHandler.hudY + DpsOverlayHandler.hudHeightGui) {
            dragging = true;
            dragStartMouseX = (int) mouseX;
            dragStartMouseY = (int) mouseY;
            // Offsets are read from config at the press, so the drag continues from wherever the
            // HUD currently sits.
            dragStartHudPercentX = DPSConfig.HUD_OFFSET_X.get();
            dragStartHudPercentY = DPSConfig.HUD_OFFSET_Y.get();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            // Only clears the flag, because the offsets were already saved during the drag.
            dragging = false;

            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && dragging) {
            int screenW = this.width;
            int screenH = this.height;

            int deltaX = (int) mouseX - dragStartMouseX;
            int deltaY = (int) mouseY - dragStartMouseY;

            // Free space beside the HUD. An offset of 1.0 puts the HUD's right or bottom edge at
            // the screen edge.
            int availableW = screenW - DpsOverlayHandler.hudWidthGui;
            int availableH = screenH - DpsOverlayHandler.hudHeightGui;

            // When the HUD is as large as the screen there is no room to move. A zero divisor or a
            // negative one would reverse the drag direction, so the drag is ignored.
            if (availableW > 0 && availableH > 0) {
                // Example: screen 400 wide, HUD 150 wide gives availableW 250, and a 50-unit drag
                // adds 0.2 to the offset.
                double deltaPercentX = (double) deltaX / availableW;
                double deltaPercentY = (double) deltaY / availableH;

                double newPercentX = dragStartHudPercentX + deltaPercentX;
                double newPercentY = dragStartHudPercentY + deltaPercentY;

                // Clamped so the stored fraction stays in 0..1 and the HUD cannot be pushed past
                // the screen edges.
                newPercentX = Math.max(0.0, Math.min(1.0, newPercentX));
                newPercentY = Math.max(0.0, Math.min(1.0, newPercentY));

                DPSConfig.HUD_OFFSET_X.set(newPercentX);
                DPSConfig.HUD_OFFSET_Y.set(newPercentY);
                DPSConfig.SPEC.save();
            }

            // Still consumes the event while dragging, even when nothing moved.
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    // --------- Слайдер масштаба ---------

    private static class ScaleSlider extends AbstractSliderButton {
        /**
         * The slider's internal value 0..1 maps linearly onto a scale of 0.25..2.0.
         */
        private static final double MIN_SCALE = 0.25;
        private static final double MAX_SCALE = 2.0;

        private final Consumer<Double> onChange;

        ScaleSlider(int x, int y, int width, int height, double initialScale, Consumer<Double> onChange) {
            super(x, y, width, height, Component.empty(), mapToSliderValue(initialScale));
            this.onChange = onChange;
            // Fills the label right away from the initial value.
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Отображаем текущий масштаб по центру слайдера
            this.setMessage(Component.literal(String.format("%.0f%%", getCurrentScale() * 100.0)));
        }

        @Override
        protected void applyValue() {
            // Вызываем колбэк с новым масштабом
            onChange.accept(getCurrentScale());
        }

        private double getCurrentScale() {
            // Example: value 0.5 gives 0.25 + 0.5 * 1.75 = 1.125.
            return MIN_SCALE + value * (MAX_SCALE - MIN_SCALE);
        }

        private static double mapToSliderValue(double scale) {
            // Inverse mapping, clamped so a config scale outside the range pins the knob to an
            // end. Example: scale 1.0 gives 0.75 / 1.75 ≈ 0.43.
            return Mth.clamp((scale - MIN_SCALE) / (MAX_SCALE - MIN_SCALE), 0.0, 1.0);
        }
    }
}
