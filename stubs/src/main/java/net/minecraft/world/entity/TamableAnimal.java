// Stand-in for Minecraft 1.21.1's TamableAnimal: an animal that a player can tame.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private UUID ownerUUID;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void tame(Player player) {
        // Only the owner is recorded here; the game's tame also sets the tame flag and fires the
        // taming trigger for a server player.
        ownerUUID = player.getUUID();
    }

    public boolean isTame() {
        return ownerUUID != null;
    }

    @Override
    public LivingEntity getOwner() {
        return ownerUUID == null ? null : level().getPlayerByUUID(ownerUUID);
    }
}
