/*
 * Client-to-server request to force a full rescan of a network. On the server thread it resolves
 * the sender and the network as the other request packets do. It then marks that network's index
 * in NetworkIndexManager fully dirty and calls refreshAndSync.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: please rescan this network and send a fresh sync. Marks
 * the whole index dirty so the next refresh rescans every location.
 */
public final class RequestRefreshPacket {
    private final UUID networkId;

    public RequestRefreshPacket(final UUID networkId) {
        this.networkId = networkId;
    }

    public static void encode(final RequestRefreshPacket packet, final FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
    }

    public static RequestRefreshPacket decode(final FriendlyByteBuf buf) {
        return new RequestRefreshPacket(buf.m_130259_());
    }

    public static void handle(final RequestRefreshPacket packet, final Supplier<NetworkEvent.Context> ctxSupplier) {
        final NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            final ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            ServerPacketHelper.withAccessibleNetwork(player, packet.networkId, (server, network) -> {
                // getOrCreate means an index that does not exist yet is created before it is
                // marked.
                NetworkIndexManager.getOrCreate(network.getId()).markFullyDirty();
                // The refresh must run after markFullyDirty. Calling it first would refresh and
                // sync using the index's earlier dirty state, and the full rescan would wait for
                // some later refresh.
                ServerPacketHelper.refreshAndSync(server, network, player);
            });
        });
        ctx.setPacketHandled(true);
    }
}
