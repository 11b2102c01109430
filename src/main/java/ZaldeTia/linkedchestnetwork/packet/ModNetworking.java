/*
 * Creates the mod's single SimpleChannel and registers its six packet types with numeric ids. Each
 * packet class supplies its own static encode, decode and handle methods.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Owns the {@link SimpleChannel} used by the whole mod; all packets are
 * registered in {@code register()}.
 */
public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance predicates require the remote version to equal "1" exactly, so a peer
     * reporting any other version string is rejected in either direction.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(LinkedChestNetworkMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private ModNetworking() {
    }

    private static int nextId = 0;

    /**
     * Ids come from nextId in call order, so OpenNetworkPacket gets 0 and SmartPullPacket gets 5.
     * Reordering or inserting a registration shifts every later id, so both sides must register in
     * this exact sequence.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId++, OpenNetworkPacket.class,
                OpenNetworkPacket::encode, OpenNetworkPacket::decode, OpenNetworkPacket::handle);
        CHANNEL.registerMessage(nextId++, RequestRefreshPacket.class,
                RequestRefreshPacket::encode, RequestRefreshPacket::decode, RequestRefreshPacket::handle);
        CHANNEL.registerMessage(nextId++, DepositItemsPacket.class,
                DepositItemsPacket::encode, DepositItemsPacket::decode, DepositItemsPacket::handle);
        CHANNEL.registerMessage(nextId++, WithdrawItemsPacket.class,
                WithdrawItemsPacket::encode, WithdrawItemsPacket::decode, WithdrawItemsPacket::handle);
        CHANNEL.registerMessage(nextId++, NetworkSyncPacket.class,
                NetworkSyncPacket::encode, NetworkSyncPacket::decode, NetworkSyncPacket::handle);
        CHANNEL.registerMessage(nextId++, SmartPullPacket.class,
                SmartPullPacket::encode, SmartPullPacket::decode, SmartPullPacket::handle);
    }
}
