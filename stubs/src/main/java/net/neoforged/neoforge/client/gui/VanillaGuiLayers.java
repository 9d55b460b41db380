// Stand-in for NeoForge 21.1's VanillaGuiLayers: the vanilla layer the mod draws above.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.ResourceLocation;

public class VanillaGuiLayers {
    public static final ResourceLocation CHAT = ResourceLocation.parse("chat");
}
