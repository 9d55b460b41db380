// Stand-in for Minecraft 1.21.1's DamageSources: the sources the runs deal damage with.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * These sources carry only their two entities; the game's sources also carry a damage type.
 */
public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(mob, mob);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return new DamageSource(arrow, owner);
    }

    public DamageSource generic() {
        return new DamageSource(null, null);
    }
}
