/*
 * Encodes each payload into a fresh heap buffer with its STREAM_CODEC and decodes it back,
 * expecting an object equal to the original, so the check leans on each payload's equals.
 */
package talvevio.averagedps;

import talvevio.averagedps.data.CombatSummaryEntry;
import talvevio.averagedps.network.CombatSummaryPacket;
import talvevio.averagedps.network.SyncCombatPacket;
import talvevio.averagedps.network.packets.BossConfigPacket;
import talvevio.averagedps.network.packets.BossHudPacket;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each payload the mod registers comes back from its codec as it went in.
 */
class PayloadCodecTest {
    /**
     * Two entries cover a non-ASCII name, fractional floats and a long field, all of which must
     * survive encoding.
     */
    static final List<CombatSummaryEntry> ENTRIES = List.of(new CombatSummaryEntry("Alex", 1234.5f, 20.25f, 99f, 61, 61_000L),
            new CombatSummaryEntry("Sämi", 0.5f, 0.5f, 0.5f, 1, 0L));

    @Test
    void payloadsSurviveTheirCodecs() {
        roundTrip(BossHudPacket.STREAM_CODEC, new BossHudPacket(300_000, "Ender Dragon", 200L, 12.5f, 3_725_000L, ENTRIES));
        // An empty name and an empty entry list check the zero-length cases.
        roundTrip(BossHudPacket.STREAM_CODEC, new BossHudPacket(7, "", 0, 0, 0, List.of()));
        roundTrip(BossConfigPacket.STREAM_CODEC, new BossConfigPacket(Map.of("minecraft:wither", "S", "modid:boss", "D")));
        // The second constructor form carries an action, an id and an empty tier string instead of
        // a map.
        roundTrip(BossConfigPacket.STREAM_CODEC, new BossConfigPacket(BossConfigPacket.Action.REMOVE, "minecraft:warden", ""));
        roundTrip(CombatSummaryPacket.STREAM_CODEC, new CombatSummaryPacket(ENTRIES));
        roundTrip(SyncCombatPacket.STREAM_CODEC, new SyncCombatPacket(UUID.randomUUID(), 10f, 7.5f, 2, 1_700_000_000_000L));
    }

    private static <T> void roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        // Decoding reads the same buffer from index 0; bytes left over afterwards are not checked.
        assertEquals(payload, codec.decode(buffer));
    }
}
