package talvevio.averagedps.network;

import talvevio.averagedps.network.packets.BossConfigPacket;
import talvevio.averagedps.network.packets.BossHudPacket;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers all custom payload channels used by AverageDPS.
 *
 * <h3>Channels</h3>
 * <ul>
 *   <li>{@link BossHudPacket} — server → client, boss HUD state updates</li>
 *   <li>{@link BossConfigPacket} — bidirectional, boss config</li>
 *   <li>{@link CombatSummaryPacket} — server → client, combat summary chat lines</li>
 *   <li>{@link SyncCombatPacket} — server → client, per-player combat totals</li>
 * </ul>
 */
public class DPSNetworking {

    /**
     * Must be given the mod event bus, because payload registration is fired there.
     */
    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(DPSNetworking::register);
    }

    private static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same channel and version. Optional lets a connection
        // proceed when the other side lacks these payloads.
        PayloadRegistrar reg = event.registrar("averagedps")
                .versioned("1.0")
                .optional();

        // Server → Client: HUD boss updates
        reg.playToClient(
                BossHudPacket.TYPE,
                BossHudPacket.STREAM_CODEC,
                (payload, ctx) -> BossHudPacket.handle(payload, ctx)
        );

        // Bidirectional: boss config
        reg.playBidirectional(
                BossConfigPacket.TYPE,
                BossConfigPacket.STREAM_CODEC,
                (payload, ctx) -> BossConfigPacket.handle(payload, ctx)
        );

        // Server → Client: combat summary chat lines
        reg.playToClient(
                CombatSummaryPacket.TYPE,
                CombatSummaryPacket.STREAM_CODEC,
                (payload, ctx) -> CombatSummaryPacket.handle(payload, ctx)
        );

        // Server → Client: per-player combat totals
        reg.playToClient(
                SyncCombatPacket.TYPE,
                SyncCombatPacket.STREAM_CODEC,
                (payload, ctx) -> SyncCombatPacket.handle(payload, ctx)
        );
    }
}
