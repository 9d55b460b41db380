// Stand-in for Minecraft 1.21.1's Minecraft: the client, its window, player, level, screen and GUI layers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    private final Window window = new Window(427, 240);
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** Stand-in only: the GUI layers in drawing order, and the key mappings registered. */
    public final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers =
            new ArrayList<>(List.of(Map.entry(VanillaGuiLayers.CHAT, (g, d) -> { })));
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Stand-in only: this client joins the integrated server as the given player. */
    public void joinLocal(ServerPlayer serverPlayer) {
        level = new ClientLevel((ServerLevel) serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
    }

    /** Stand-in only: one client tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Stand-in only: one frame: the GUI layers in order, then the open screen and ScreenEvent.Render.Post. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        for (var layer : List.copyOf(layers)) layer.getValue().render(graphics, DeltaTracker.ONE);
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 1f);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 1f));
        }
        return graphics;
    }
}
