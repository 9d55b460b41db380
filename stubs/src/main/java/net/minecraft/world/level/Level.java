// Stand-in for Minecraft 1.21.1's Level: the entities in it, by id.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    public abstract boolean isClientSide();

    public abstract Entity getEntity(int id);

    public abstract List<? extends Player> players();

    /**
     * Abstract here, whereas the real method is LevelWriter's default, which returns false unless
     * a subclass overrides it.
     */
    public abstract boolean addFreshEntity(Entity entity);

    public abstract void removeEntity(Entity entity);

    public Player getPlayerByUUID(UUID id) {
        return players().stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
