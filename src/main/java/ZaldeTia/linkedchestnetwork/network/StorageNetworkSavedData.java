/*
 * Keeps every storage network for a server save in one map keyed by network id, and writes them
 * all out and reads them all back as a single list. Callers get the instance through get(server);
 * after that, createNetwork and deleteNetwork change the map and call m_77762_ only when it
 * actually changed. The lookup methods do not index by owner or member: each call scans every
 * network and filters it. Saving writes each network's own save() tag into the "Networks" list,
 * and load() rebuilds the map from that list, skipping any entry that throws.
 */
package ZaldeTia.linkedchestnetwork.network;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Authoritative, per-server-save registry of {@link StorageNetwork}s.
 * Network creation and deletion go through here so persistence has a
 * single owner.
 */
public final class StorageNetworkSavedData extends SavedData {
    private static final String DATA_NAME = "linkedchestnetwork_networks";
    private static final String TAG_NETWORKS = "Networks";

    /**
     * A LinkedHashMap, so iteration order follows insertion or load order; the saved list and
     * every query result list come out in that same order.
     */
    private final Map<UUID, StorageNetwork> networksById = new LinkedHashMap<>();

    /** Returns the saved-data instance for {@code server}, creating it lazily. */
    public static StorageNetworkSavedData get(final MinecraftServer server) {
        // The instance is looked up under DATA_NAME, with StorageNetworkSavedData::load and the
        // no-arg constructor passed as the two ways to build it.
        return server.m_129783_().m_8895_()
                .m_164861_(StorageNetworkSavedData::load, StorageNetworkSavedData::new, DATA_NAME);
    }

    public StorageNetwork createNetwork(final UUID owner, final String name) {
        // StorageNetwork.create gives the network a random UUID, and that id becomes its key here,
        // so a new network never replaces an existing entry unless the ids collide.
        final StorageNetwork network = StorageNetwork.create(owner, name);
        networksById.put(network.getId(), network);
        m_77762_();
        return network;
    }

    public Optional<StorageNetwork> getNetwork(final UUID id) {
        return Optional.ofNullable(networksById.get(id));
    }

    /** Deletes the network with {@code id}. Returns whether it actually existed. */
    public boolean deleteNetwork(final UUID id) {
        // remove returns the previous value, so null means the id was not present; in that case
        // m_77762_ is not called and false is returned.
        final boolean removed = networksById.remove(id) != null;
        if (removed) {
            m_77762_();
        }
        return removed;
    }

    /** Returns every network owned by {@code owner}. */
    public List<StorageNetwork> getNetworksOwnedBy(final UUID owner) {
        final List<StorageNetwork> result = new ArrayList<>();
        for (final StorageNetwork network : networksById.values()) {
            if (network.getOwner().equals(owner)) {
                result.add(network);
            }
        }
        return result;
    }

    /** Returns every network {@code player} can access (owned or shared). */
    public List<StorageNetwork> getNetworksAccessibleBy(final UUID player) {
        final List<StorageNetwork> result = new ArrayList<>();
        for (final StorageNetwork network : networksById.values()) {
            // getRole reports OWNER for the owner and the member role for anyone in the member
            // map, so owned and shared networks both match; a player with neither gets an empty
            // Optional and is left out.
            if (network.getRole(player).isPresent()) {
                result.add(network);
            }
        }
        return result;
    }

    public Collection<StorageNetwork> getAllNetworks() {
        // This is a read-only view over the live map, so networks created or deleted later show up
        // in it; callers cannot add or remove through it.
        return Collections.unmodifiableCollection(networksById.values());
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        final ListTag networksTag = new ListTag();
        for (final StorageNetwork network : networksById.values()) {
            networksTag.add(network.save());
        }
        tag.m_128365_(TAG_NETWORKS, networksTag);
        return tag;
    }

    public static StorageNetworkSavedData load(final CompoundTag tag) {
        final StorageNetworkSavedData data = new StorageNetworkSavedData();
        final ListTag networksTag = tag.m_128437_(TAG_NETWORKS, Tag.f_178203_);
        for (int i = 0; i < networksTag.size(); ++i) {
            // Catching Exception here covers any failure while loading one whole network, not just
            // a bad member or location entry. For example, if index 3 throws, it is logged and
            // skipped, and networks 0–2 and 4 onward still load.
            try {
                final StorageNetwork network = StorageNetwork.load(networksTag.m_128728_(i));
                // If two saved entries share an id, put lets the later one replace the earlier.
                data.networksById.put(network.getId(), network);
            } catch (Exception e) {
                // Tolerate a single corrupt entry rather than losing the whole save file.
                LinkedChestNetworkMod.LOGGER.warn("[LinkedChestNetwork] Skipping corrupt network entry at index {}", i, e);
            }
        }
        return data;
    }
}
