// Stand-in for Minecraft 1.21.1's KeyMapping: a named key whose presses wait to be consumed.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Stand-in for the keyboard: a press of a GLFW key counts for every registered mapping bound to it. */
    public static void click(int key) {
        Minecraft.getInstance().keyMappings.stream().filter(m -> m.key == key).forEach(m -> m.clickCount++);
    }
}
