// Stand-in for Minecraft 1.21.1's NarratableEntry: an empty marker here.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
