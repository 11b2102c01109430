/*
 * Client-to-server request to deposit the sending player's items into a network, carrying only the
 * network UUID. On the server thread it resolves the player and network through
 * ServerPacketHelper.withAccessibleNetwork, runs StorageTransactions.deposit, and turns the
 * result's reason into a message and sound for the player. It sends a fresh sync only when at
 * least one item moved.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.transaction.DepositResult;
import ZaldeTia.linkedchestnetwork.transaction.StorageTransactions;
import ZaldeTia.linkedchestnetwork.util.ModSounds;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server: deposit the player's items into the network.
 */
public final class DepositItemsPacket {
    private final UUID networkId;

    public DepositItemsPacket(final UUID networkId) {
        this.networkId = networkId;
    }

    public static void encode(final DepositItemsPacket packet, final FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
    }

    public static DepositItemsPacket decode(final FriendlyByteBuf buf) {
        return new DepositItemsPacket(buf.m_130259_());
    }

    public static void handle(final DepositItemsPacket packet, final Supplier<NetworkEvent.Context> ctxSupplier) {
        final NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the body to the main thread, and setPacketHandled below runs right
        // away, before this queued body executes.
        ctx.enqueueWork(() -> {
            final ServerPlayer player = ctx.getSender();
            // getSender is null when the packet did not come from a server-side player connection,
            // so the request is dropped silently.
            if (player == null) {
                return;
            }
            ServerPacketHelper.withAccessibleNetwork(player, packet.networkId, (server, network) -> {
                final DepositResult result = StorageTransactions.deposit(server, network, player);
                // SUCCESS reports the deposited count and network name and plays the deposit
                // sound; NO_PERMISSION plays the denied sound. Any other reason falls into the
                // empty default and shows nothing.
                switch (result.reason()) {
                    case SUCCESS -> {
                        player.m_5661_(Component.m_237110_(
                                "message.linkedchestnetwork.deposit_success", result.depositedItems(), network.getName()), true);
                        ModSounds.playDeposited(player);
                    }
                    case NOTHING_TO_DEPOSIT -> player.m_5661_(
                            Component.m_237115_("message.linkedchestnetwork.deposit_nothing"), true);
                    case NO_PERMISSION -> {
                        player.m_5661_(Component.m_237115_("message.linkedchestnetwork.no_permission"), true);
                        ModSounds.playDenied(player);
                    }
                    default -> {
                    }
                }

                // Only resync when something was actually moved.
                if (result.depositedItems() > 0) {
                    ServerPacketHelper.refreshAndSync(server, network, player);
                }
            });
        });
        ctx.setPacketHandled(true);
    }
}
