// Stand-in for Minecraft 1.21.1's LivingEntity: health, and hurt() firing NeoForge's damage and death events.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return getType().getMaxHealth();
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    /** Only on the server: Pre may change the damage, Post reports it, and health at 0 fires the death event. */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive()) return false;
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (damage <= 0) return false;
        health = Math.max(0, health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (health <= 0 && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) discard();
        return true;
    }
}
