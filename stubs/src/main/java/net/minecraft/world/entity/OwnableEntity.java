// Stand-in for Minecraft 1.21.1's OwnableEntity.
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity getOwner();
}
