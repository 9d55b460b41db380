// Stand-in for Minecraft 1.21.1's PoseStack: only what the mod calls.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<AffineTransform> saved = new ArrayDeque<>();
    private AffineTransform m = new AffineTransform();

    public void pushPose() {
        saved.push(new AffineTransform(m));
    }

    public void popPose() {
        m = saved.pop();
    }

    public void translate(float x, float y, float z) {
        m.translate(x, y);
    }

    public void translate(double x, double y, double z) {
        m.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        m.scale(x, y);
    }

    // Stand-in extra: the current 2D transform, read by GuiGraphics.
    public AffineTransform transform() {
        return m;
    }
}
