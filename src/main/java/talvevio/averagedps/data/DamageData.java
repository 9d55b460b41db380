/*
 * Immutable record of one hit's damage and the millisecond time it landed, with a ten-second
 * recency test and a one-decimal label.
 */
package talvevio.averagedps.data;

public class DamageData {

    private final float amount;
    private final long timestamp;

    public DamageData(float amount, long timestamp) {
        this.amount = amount;
        this.timestamp = timestamp;
    }

    public float getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRecent() {
        // A hit exactly 10000 ms old no longer counts as recent.
        return System.currentTimeMillis() - timestamp < 10000; // within 10 seconds
    }

    public String getFormattedDescription() {
        return String.format("Hit: %.1f", amount);
    }
}
