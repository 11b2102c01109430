/*
 * Carries a snapshot of one network to the client: its id, name, the player's role, and a list of
 * item entries with quantity, location count and last-used time. fromIndex builds the list on the
 * server from a NetworkIndex and caps it at MAX_ENTRIES. encode and decode must read and write the
 * fields in exactly the same order. On arrival, handle passes the decoded fields to
 * ClientNetworkCache.update, and only on the client.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.client.ClientNetworkCache;
import ZaldeTia.linkedchestnetwork.client.SyncedItemEntry;
import ZaldeTia.linkedchestnetwork.index.IndexEntry;
import ZaldeTia.linkedchestnetwork.index.ItemKey;
import ZaldeTia.linkedchestnetwork.index.NetworkIndex;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server -> client: network metadata + a snapshot of the index. Feeds
 * {@link ClientNetworkCache}.
 */
public final class NetworkSyncPacket {
    private static final int MAX_ENTRIES = 2000; // caps the number of entries sent in one sync

    private final UUID networkId;
    private final String networkName;
    private final NetworkRole role;
    private final boolean truncated;
    private final List<SyncedItemEntry> entries;

    public NetworkSyncPacket(final UUID networkId, final String networkName, final NetworkRole role,
                             final boolean truncated, final List<SyncedItemEntry> entries) {
        this.networkId = networkId;
        this.networkName = networkName;
        this.role = role;
        this.truncated = truncated;
        this.entries = entries;
    }

    /** Builds a packet from an already-refreshed index plus the network's metadata. */
    public static NetworkSyncPacket fromIndex(final StorageNetwork network, final NetworkIndex index,
                                              final NetworkRole role) {
        final List<SyncedItemEntry> entries = new ArrayList<>();
        // Each index entry becomes one SyncedItemEntry holding the item's registry id, the key's
        // tag, the total quantity, the location count and the key's last-used value from the
        // index.
        for (final Map.Entry<ItemKey, IndexEntry> entry : index.getAllEntries()) {
            final ItemKey key = entry.getKey();

            final ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(key.getItem());
            if (itemId == null) {
                // Skipped items never reach the list, so they don't count toward MAX_ENTRIES.
                continue; // unregistered — skip rather than crash
            }

            entries.add(new SyncedItemEntry(
                    itemId,
                    key.getTag(),
                    entry.getValue().getTotalQuantity(),
                    entry.getValue().getLocationCount(),
                    index.getLastUsed(key)));
        }

        final boolean truncated;
        // Example: 2500 entries are sorted by quantity, highest first, and the top 2000 are kept
        // with truncated set to true. At exactly 2000 entries nothing is sorted, and the index's
        // iteration order is kept.
        if (entries.size() > MAX_ENTRIES) {
            // Keep the most-relevant entries — highest stock first.
            entries.sort(Comparator.comparingLong(SyncedItemEntry::quantity).reversed());
            // The subList is copied into a new list first because it is a view backed by entries;
            // clearing entries while reading the view would break it.
            final List<SyncedItemEntry> trimmed = new ArrayList<>(entries.subList(0, MAX_ENTRIES));
            entries.clear();
            entries.addAll(trimmed);
            truncated = true;
        } else {
            truncated = false;
        }

        return new NetworkSyncPacket(network.getId(), network.getName(), role, truncated, entries);
    }

    public boolean isTruncated() {
        return truncated;
    }

    public static void encode(final NetworkSyncPacket packet, final FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
        // The 256-character limit on the name must match the limit in decode.
        buf.m_130072_(packet.networkName, 256);
        buf.m_130068_(packet.role);
        buf.writeBoolean(packet.truncated);

        // The entry count goes first so decode knows how many entry records follow.
        buf.m_130130_(packet.entries.size());
        for (final SyncedItemEntry entry : packet.entries) {
            buf.m_130085_(entry.itemId());
            final CompoundTag tag = entry.tag();
            // The presence flag is written before the tag so a null tag round-trips as null
            // instead of as an empty tag.
            buf.writeBoolean(tag != null);
            if (tag != null) {
                buf.m_130079_(tag);
            }
            buf.writeLong(entry.quantity());
            buf.m_130130_(entry.locationCount());
            buf.writeLong(entry.lastUsed());
        }
    }

    public static NetworkSyncPacket decode(final FriendlyByteBuf buf) {
        final UUID networkId = buf.m_130259_();
        final String networkName = buf.m_130136_(256);
        final NetworkRole role = buf.m_130066_(NetworkRole.class);
        final boolean truncated = buf.readBoolean();

        final int size = buf.m_130242_();
        // The initial capacity is clamped to the range 0–256, so a large declared size does not
        // decide the allocation up front. For example, a size of 100000 starts with capacity 256
        // and the list grows as entries are actually read.
        final List<SyncedItemEntry> entries = new ArrayList<>(Math.min(Math.max(size, 0), 256));
        for (int i = 0; i < size; i++) {
            final ResourceLocation itemId = buf.m_130281_();
            final boolean hasTag = buf.readBoolean();
            final CompoundTag tag = hasTag ? buf.m_130260_() : null;
            final long quantity = buf.readLong();
            final int locationCount = buf.m_130242_();
            final long lastUsed = buf.readLong();
            entries.add(new SyncedItemEntry(itemId, tag, quantity, locationCount, lastUsed));
        }

        return new NetworkSyncPacket(networkId, networkName, role, truncated, entries);
    }

    public static void handle(final NetworkSyncPacket packet, final Supplier<NetworkEvent.Context> ctxSupplier) {
        final NetworkEvent.Context ctx = ctxSupplier.get();
        // DistExecutor runs the inner supplier only on the client distribution, so
        // ClientNetworkCache is only touched there. The update itself runs on the main thread
        // through enqueueWork.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientNetworkCache.update(
                        packet.networkId, packet.networkName, packet.role, packet.truncated, packet.entries)));
        ctx.setPacketHandled(true);
    }
}
