// Stand-in for Minecraft 1.21.1's Entity: an id, a UUID, a type, a level and a position.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /**
     * No custom name is checked here; the game returns an entity's custom name first when one is
     * set.
     */
    public Component getName() {
        return type.getDescription();
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        // Only the stored position changes here; the game also moves the bounding box.
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position().x;
    }

    public double getY() {
        return position().y;
    }

    public double getZ() {
        return position().z;
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }
}
