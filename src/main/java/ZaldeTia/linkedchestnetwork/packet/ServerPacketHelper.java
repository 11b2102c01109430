/*
 * Gives server-side packet handlers two shared steps. The first is a gate that looks up the
 * requested storage network and runs a callback only if the network exists and the player holds
 * some role in it. The second rebuilds the network's item index and sends the result to that
 * player. Handlers call withAccessibleNetwork first and, inside its callback, call refreshAndSync
 * after changing storage.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.index.NetworkIndex;
import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Small helpers shared by the various networking server-bound handlers.
 */
public final class ServerPacketHelper {

    private ServerPacketHelper() {}

    /**
     * Resolves the network for the player and ensures they can access it. Sends an
     * actionbar rejection message and does nothing if those checks fail.
     */
    public static void withAccessibleNetwork(ServerPlayer player, UUID networkId,
                                             BiConsumer<MinecraftServer, StorageNetwork> action) {
        // With no server there is no saved data to consult, so the request is dropped without any
        // message.
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        StorageNetworkSavedData data = StorageNetworkSavedData.get(server);
        StorageNetwork network = data.getNetwork(networkId).orElse(null);
        if (network == null) {
            player.m_5661_(Component.m_237115_("message.linkedchestnetwork.network_not_found"), true);
            return;
        }
        // Any role at all counts as access here; finer checks, such as withdraw permission, are
        // left to the callback.
        if (network.getRole(player.m_20148_()).isEmpty()) {
            player.m_5661_(Component.m_237115_("message.linkedchestnetwork.no_access"), true);
            return;
        }
        action.accept(server, network);
    }

    public static void refreshAndSync(MinecraftServer server, StorageNetwork network, ServerPlayer player) {
        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());
        index.refresh(server, network);
        // A player without a role is synced with VIEWER rights rather than refused.
        NetworkRole role = network.getRole(player.m_20148_()).orElse(NetworkRole.VIEWER);
        NetworkSyncPacket sync = NetworkSyncPacket.fromIndex(network, index, role);
        ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), sync);
        // The packet is still sent when truncated; the extra message tells the player the list is
        // incomplete.
        if (sync.isTruncated()) {
            player.m_5661_(Component.m_237115_("message.linkedchestnetwork.sync_truncated"), true);
        }
    }
}
