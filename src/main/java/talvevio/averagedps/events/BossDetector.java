package talvevio.averagedps.events;

import talvevio.averagedps.config.BossConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Decides whether an entity counts as a boss for tracking.
 */
public class BossDetector {

    // A listed boss, or a type with the boss tag that is not blacklisted.
    public static boolean isBossPresent(LivingEntity entity) {
        if (entity == null) return false;
        EntityType<?> type = entity.getType();
        return BossConfig.isBoss(type) || (BossConfig.hasBossTag(type) && !BossConfig.isBlacklisted(type));
    }
}
