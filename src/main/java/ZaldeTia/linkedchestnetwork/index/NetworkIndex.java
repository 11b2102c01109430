/*
 * Keeps an in-memory count of every item across a network's linked storage, built from one
 * snapshot per location. Callers mark single locations or the whole index dirty, and refresh then
 * either rebuilds from every linked location or rescans only the dirty ones. Each new snapshot is
 * compared with the stored one so that per-item entries stay in step, and an item whose last
 * location empties is dropped. A last-used time per item is kept beside the counts and pruned on
 * full rebuilds.
 */
package ZaldeTia.linkedchestnetwork.index;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;
import ZaldeTia.linkedchestnetwork.config.LinkedChestNetworkConfig;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.storage.BlockStorageProvider;
import ZaldeTia.linkedchestnetwork.storage.InventoryAdapter;
import ZaldeTia.linkedchestnetwork.storage.StorageLocation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class NetworkIndex {

    /**
     * An item is present here only while some location holds a positive count of it.
     */
    private final Map<ItemKey, IndexEntry> entries = new HashMap<>();

    /**
     * This holds the last scan per location, used as the base for the comparison; empty scans are
     * never stored.
     */
    private final Map<StorageLocation, Map<ItemKey, Integer>> snapshotByLocation = new HashMap<>();

    /**
     * This is only filled while fullyDirty is false, because a pending rebuild rescans everything
     * anyway.
     */
    private final Set<StorageLocation> dirtyLocations = new HashSet<>();

    private final Map<ItemKey, Long> lastUsedAt = new HashMap<>();

    /**
     * It starts true, so the first refresh of a new index is a full rebuild.
     */
    private boolean fullyDirty = true;

    public void markLocationDirty(StorageLocation location) {
        if (!fullyDirty) {
            dirtyLocations.add(location);
        }
    }

    /**
     * Pending single locations are dropped because the rebuild covers them.
     */
    public void markFullyDirty() {
        fullyDirty = true;
        dirtyLocations.clear();
    }

    public boolean isStale() {
        return fullyDirty || !dirtyLocations.isEmpty();
    }

    /**
     * Does nothing when clean; otherwise it leaves both dirty markers cleared once it finishes.
     */
    public void refresh(MinecraftServer server, StorageNetwork network) {
        if (fullyDirty) {
            rebuildAll(server, network);
            fullyDirty = false;
            dirtyLocations.clear();
            return;
        }

        if (dirtyLocations.isEmpty()) {
            return;
        }

        // The loop works on a copy, and dirtyLocations is already empty when scanning starts.
        Set<StorageLocation> toRefresh = new HashSet<>(dirtyLocations);
        dirtyLocations.clear();
        for (StorageLocation location : toRefresh) {
            // A location that is dirty but no longer linked, such as one just unlinked, is
            // emptied, which removes its counts from every entry.
            if (network.isLinked(location)) {
                rescanLocation(server, location);
            } else {
                applyLocationSnapshot(location, Collections.emptyMap());
            }
        }
    }

    private void rebuildAll(MinecraftServer server, StorageNetwork network) {
        Set<StorageLocation> linked = network.getLinkedStorage();
        if (LinkedChestNetworkConfig.VERBOSE_LOGGING.get()) {
            LinkedChestNetworkMod.LOGGER.info(
                "[LinkedChestNetwork] Full index rebuild for network {} ({} linked locations)",
                network.getId(), linked.size()
            );
        }

        // This iterates a copy because applying an empty snapshot removes the key from
        // snapshotByLocation.
        for (StorageLocation previouslyIndexed : new HashSet<>(snapshotByLocation.keySet())) {
            if (!linked.contains(previouslyIndexed)) {
                applyLocationSnapshot(previouslyIndexed, Collections.emptyMap());
            }
        }

        for (StorageLocation location : linked) {
            rescanLocation(server, location);
        }

        // Last-used times are kept only for items still in stock after the rebuild.
        lastUsedAt.keySet().retainAll(entries.keySet());
    }

    private void rescanLocation(MinecraftServer server, StorageLocation location) {
        applyLocationSnapshot(location, scanLocation(server, location));
    }

    /**
     * An unloaded dimension, a block with no adapter, or an exception during the scan all give an
     * empty map, so that location then counts as holding nothing.
     */
    private Map<ItemKey, Integer> scanLocation(MinecraftServer server, StorageLocation location) {
        ServerLevel level = server.m_129880_(location.dimension());
        if (level == null) {
            return Collections.emptyMap();
        }

        Optional<InventoryAdapter> adapter = new BlockStorageProvider(location).resolve(level);
        if (adapter.isEmpty()) {
            return Collections.emptyMap();
        }

        InventoryAdapter handler = adapter.get();
        Map<ItemKey, Integer> snapshot = new HashMap<>();
        try {
            for (int slot = 0; slot < handler.getSlotCount(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (stack.m_41619_()) {
                    continue;
                }
                // Equal keys in several slots are added together; slots of 64 and 10 of the same
                // item give 74.
                snapshot.merge(ItemKey.of(stack), stack.m_41613_(), Integer::sum);
            }
        } catch (Exception e) {
            LinkedChestNetworkMod.LOGGER.warn(
                "[LinkedChestNetwork] Inventory scan failed at {}: {}", location, e.toString()
            );
            return Collections.emptyMap();
        }
        return snapshot;
    }

    /**
     * Old keys missing from the new snapshot are set to 0 and every new key is overwritten.
     * Example: old {A:5, B:2} and new {A:3} set B to 0 and A to 3.
     */
    private void applyLocationSnapshot(StorageLocation location, Map<ItemKey, Integer> newSnapshot) {
        Map<ItemKey, Integer> oldSnapshot = snapshotByLocation.getOrDefault(location, Collections.emptyMap());

        for (ItemKey key : oldSnapshot.keySet()) {
            if (!newSnapshot.containsKey(key)) {
                updateEntry(key, location, 0);
            }
        }

        for (Map.Entry<ItemKey, Integer> entry : newSnapshot.entrySet()) {
            updateEntry(entry.getKey(), location, entry.getValue());
        }

        if (newSnapshot.isEmpty()) {
            snapshotByLocation.remove(location);
        } else {
            snapshotByLocation.put(location, newSnapshot);
        }
    }

    private void updateEntry(ItemKey key, StorageLocation location, int quantity) {
        // A zero update for an item not in the index creates an entry and removes it at once,
        // leaving entries unchanged.
        IndexEntry entry = entries.computeIfAbsent(key, unused -> new IndexEntry());
        entry.setLocationQuantity(location, quantity);
        if (entry.isEmpty()) {
            entries.remove(key);
        }
    }

    public long getQuantity(ItemKey key) {
        IndexEntry entry = entries.get(key);
        return entry == null ? 0 : entry.getTotalQuantity();
    }

    public Optional<IndexEntry> getEntry(ItemKey key) {
        return Optional.ofNullable(entries.get(key));
    }

    /**
     * This is a read-only view of the live map, so it changes when refresh runs.
     */
    public Collection<Map.Entry<ItemKey, IndexEntry>> getAllEntries() {
        return Collections.unmodifiableSet(entries.entrySet());
    }

    public int getDistinctItemCount() {
        return entries.size();
    }

    /**
     * This uses wall-clock milliseconds; getLastUsed returns 0 for an item never marked or one
     * pruned by a rebuild.
     */
    public void markUsed(ItemKey key) {
        lastUsedAt.put(key, System.currentTimeMillis());
    }

    public long getLastUsed(ItemKey key) {
        return lastUsedAt.getOrDefault(key, 0L);
    }
}
