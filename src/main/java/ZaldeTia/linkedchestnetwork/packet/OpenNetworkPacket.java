/*
 * Client-to-server request to open a network by UUID. On the server thread it drops packets with
 * no sending player, resolves the network through ServerPacketHelper.withAccessibleNetwork, and
 * calls refreshAndSync for that player. Unlike RequestRefreshPacket, it does not mark the index
 * dirty first.
 */
package ZaldeTia.linkedchestnetwork.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: the player opens a network by id. If the player has
 * access, the server refreshes the index and sends a sync back.
 */
public final class OpenNetworkPacket {
    private final UUID networkId;

    public OpenNetworkPacket(final UUID networkId) {
        this.networkId = networkId;
    }

    public static void encode(final OpenNetworkPacket packet, final FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
    }

    public static OpenNetworkPacket decode(final FriendlyByteBuf buf) {
        return new OpenNetworkPacket(buf.m_130259_());
    }

    public static void handle(final OpenNetworkPacket packet, final Supplier<NetworkEvent.Context> ctxSupplier) {
        final NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            final ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // Only the lambda reacts to the request; nothing here sends a reply if
            // withAccessibleNetwork never calls it.
            ServerPacketHelper.withAccessibleNetwork(player, packet.networkId, (server, network) -> {
                ServerPacketHelper.refreshAndSync(server, network, player);
            });
        });
        ctx.setPacketHandled(true);
    }
}
