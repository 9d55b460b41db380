package talvevio.averagedps.data;

/**
 * One player's damage tally on one boss. Times are System.currentTimeMillis() values.
 */
public class ActiveCombatTracker {

    private float totalDamage;
    private float strongestHit;
    private int hitCount;
    private long firstHitMs;
    private long lastHitMs;

    public void recordHit(float amount) {
        long now = System.currentTimeMillis();
        if (hitCount == 0) {
            firstHitMs = now;
        }
        lastHitMs = now;

        totalDamage += amount;
        hitCount++;
        if (amount > strongestHit) {
            strongestHit = amount;
        }
    }

    public boolean hasContribution() {
        return totalDamage > 0;
    }

    public float getTotalDamage() {
        return totalDamage;
    }

    // Damage per second so far. Fights shorter than one second count as one second, so a single
    // hit is divided by one and never by zero.
    public float getDps() {
        long durationMs = Math.max(getCombatDurationMs(), 1000L);
        return totalDamage / (durationMs / 1000.0f);
    }

    public float getStrongestHit() {
        return strongestHit;
    }

    public int getHitCount() {
        return hitCount;
    }

    public long getCombatDurationMs() {
        return lastHitMs - firstHitMs;
    }

    public void setSyncedValues(float totalDamage, float strongestHit, int hitCount, long combatStartMs) {
        this.totalDamage = totalDamage;
        this.strongestHit = strongestHit;
        this.hitCount = hitCount;
        // The sync carries only the start, so the fight is taken to run until now.
        this.firstHitMs = combatStartMs;
        this.lastHitMs = Math.max(combatStartMs, System.currentTimeMillis());
    }
}
