/*
 * Delivers end-of-combat results to a client and prints one colored chat line for each player
 * entry. The entries are encoded as a length-prefixed list, with the same field layout that
 * BossHudPacket uses for its entries. The handler runs on the main thread, ignores packets
 * arriving on the server side, and does nothing while there is no local player. Otherwise each
 * entry becomes a message showing total damage, DPS, strongest hit, hit count and an mm:ss
 * duration.
 */
package talvevio.averagedps.network;

import talvevio.averagedps.data.CombatSummaryEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CombatSummaryPacket(List<CombatSummaryEntry> entries) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<CombatSummaryPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("averagedps", "combat_summary"));

    /**
     * Fields are written and read in this order and passed positionally to the CombatSummaryEntry
     * constructor, so the list must follow that constructor's parameter order.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, CombatSummaryEntry> ENTRY_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    CombatSummaryEntry::playerName,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::totalDamage,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::dps,
                    ByteBufCodecs.FLOAT,
                    CombatSummaryEntry::strongestHit,
                    ByteBufCodecs.VAR_INT,
                    CombatSummaryEntry::hitCount,
                    ByteBufCodecs.VAR_LONG,
                    CombatSummaryEntry::durationMs,
                    CombatSummaryEntry::new
            );

    private static final StreamCodec<RegistryFriendlyByteBuf, List<CombatSummaryEntry>> ENTRY_LIST_CODEC =
            ENTRY_CODEC.apply(ByteBufCodecs.collection(ArrayList::new));

    /**
     * A single-field composite: the packet's whole wire form is the entry list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CombatSummaryPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ENTRY_LIST_CODEC,
                    CombatSummaryPacket::entries,
                    CombatSummaryPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CombatSummaryPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A packet decoded on the server side is dropped, because the chat output below needs
            // the client's Minecraft instance.
            if (!ctx.flow().isClientbound()) return;

            Minecraft mc = Minecraft.getInstance();
            // With no local player there is nowhere to show the message, so the packet is
            // discarded rather than kept for later.
            if (mc.player == null) return;

            for (CombatSummaryEntry entry : packet.entries()) {
                // Converts milliseconds to whole seconds, then splits them: 125400 ms gives 125 s,
                // so seconds = 5 and minutes = 2, printed as 02:05; minutes are not capped at 59,
                // so 3725 s prints 62:05.
                long seconds = (entry.durationMs() / 1000) % 60;
                long minutes = (entry.durationMs() / 1000) / 60;

                Component msg = Component.literal("DPS Tracker - ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(entry.playerName())
                                .withStyle(ChatFormatting.AQUA))
                        .append(Component.literal(" | Total Dmg: ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(String.valueOf(entry.totalDamage()))
                                .withStyle(ChatFormatting.GREEN))
                        .append(Component.literal(" | DPS: ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(String.valueOf(entry.dps()))
                                .withStyle(ChatFormatting.YELLOW))
                        .append(Component.literal(" | Strongest Hit: ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(String.valueOf(entry.strongestHit()))
                                .withStyle(ChatFormatting.RED))
                        .append(Component.literal(" | Hits: ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(String.valueOf(entry.hitCount()))
                                .withStyle(ChatFormatting.LIGHT_PURPLE))
                        .append(Component.literal(" | Time: ")
                                .withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(String.format("%02d:%02d", minutes, seconds))
                                .withStyle(ChatFormatting.DARK_AQUA));

                // false sends the line to chat rather than to the action bar.
                mc.player.displayClientMessage(msg, false);
            }
        });
    }
}
