package talvevio.averagedps.config;

/**
 * Boss tiers, strongest first. They are stored and synced by name().
 */
public enum BossTier {
    S, A, B, C, D;

    // A tier name in any case; null, blank or unknown names give D.
    public static BossTier fromString(String name) {
        if (name == null) return D;
        for (BossTier tier : values()) {
            if (tier.name().equalsIgnoreCase(name)) return tier;
        }
        return D;
    }
}
