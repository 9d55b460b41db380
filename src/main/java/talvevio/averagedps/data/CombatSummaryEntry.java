package talvevio.averagedps.data;

/**
 * One player's result on one boss. The network codecs build it by position, so the component
 * order is part of the wire format.
 */
public record CombatSummaryEntry(
    String playerName,
    float totalDamage,
    float dps,
    float strongestHit,
    int hitCount,
    long durationMs
) {
}
