/*
 * Attributes damage dealt to detected bosses to players and keeps per-boss state keyed by the boss
 * UUID. The Pre handler, at high priority, stores the boss's health before the hit. The Post
 * handler runs at lowest priority, after other listeners. It finds the responsible player through
 * attackers, pet owners and projectile owners, then reports the damage to DPSTracker and adds it
 * to a running total. Entries live until clearBossTracking is called, which the boss death handler
 * does.
 */
package talvevio.averagedps.events;

import talvevio.averagedps.data.DPSTracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "averagedps")
public class DamageEventHandler {
    // Last known HP of each boss, recorded before and after each hit
    private static final Map<UUID, Float> LAST_HP = new ConcurrentHashMap<>();

    // Running total of player-attributed damage per boss
    private static final Map<UUID, Float> TOTAL_TRACKED_DAMAGE = new ConcurrentHashMap<>();

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        if (!BossDetector.isBossPresent(target)) return;

        LAST_HP.put(target.getUUID(), target.getHealth());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (!BossDetector.isBossPresent(target)) return;

        // This is the damage after reductions. A hit reduced to zero or less returns early, so
        // nothing is recorded and the last HP is not refreshed.
        float actual = event.getNewDamage();
        if (actual <= 0) return;

        DamageSource source = event.getSource();
        Player player = findTrueSource(source.getEntity(), source.getDirectEntity(), source);
        UUID targetUuid = target.getUUID();

        // Damage with no player behind it, such as hostile mobs or the environment, is neither
        // recorded nor added to the total.
        if (player != null) {
            DPSTracker.recordDamage(player, target, actual);
            // add to the boss's running total
            TOTAL_TRACKED_DAMAGE.merge(targetUuid, actual, Float::sum);
        }

        // The health after the hit overwrites the value stored in the Pre handler.
        LAST_HP.put(targetUuid, target.getHealth());
    }

    // Total player-attributed damage tracked for the boss so far
    public static float getCurrentTrackedDamage(UUID bossUuid) {
        // Returns 0 for a boss that no player has hit yet or whose tracking was already cleared.
        return TOTAL_TRACKED_DAMAGE.getOrDefault(bossUuid, 0.0f);
    }

    public static void clearBossTracking(UUID uuid) {
        LAST_HP.remove(uuid);
        TOTAL_TRACKED_DAMAGE.remove(uuid);
    }

    public static void cleanupInactivePets() {
    }

    @Nullable
    private static Player findTrueSource(Entity attacker, Entity direct, DamageSource damageSource) {
        // The checks run in a fixed order: a player attacker, then a player direct entity, then
        // their owners, then projectile owners. The first match wins.
        if (attacker instanceof Player p) return p;
        if (direct instanceof Player p) return p;

        Player owner = findOwner(attacker);
        if (owner != null) return owner;

        owner = findOwner(direct);
        if (owner != null) return owner;

        // If a projectile was fired by a tamed pet, the reward goes to the pet's owner through
        // findOwner.
        if (attacker instanceof Projectile proj) {
            Entity ownerEntity = proj.getOwner();
            if (ownerEntity instanceof Player p) return p;
            owner = findOwner(ownerEntity);
            if (owner != null) return owner;
        }

        if (attacker instanceof AbstractArrow arrow) {
            Entity ownerEntity = arrow.getOwner();
            if (ownerEntity instanceof Player p) return p;
        }

        return null;
    }

    @Nullable
    private static Player findOwner(Entity entity) {
        if (entity == null) return null;
        // A TamableAnimal counts only when tamed and owned by a player.
        if (entity instanceof TamableAnimal pet && pet.isTame() && pet.getOwner() instanceof Player pl) return pl;
        // Any other OwnableEntity counts when its owner is a player, but an untamed TamableAnimal
        // never reaches this branch.
        if (!(entity instanceof TamableAnimal) && entity instanceof OwnableEntity owned && owned.getOwner() instanceof Player pl) return pl;
        return null;
    }
}
