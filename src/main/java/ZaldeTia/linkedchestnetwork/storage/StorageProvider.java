package ZaldeTia.linkedchestnetwork.storage;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;

/**
 * Source of an inventory for the network.
 */
public interface StorageProvider {

    /**
     * The address this provider reads. BlockStorageProvider re-resolves it on every probe and
     * resolve call.
     */
    StorageLocation location();

    /** Cheap liveness/validity probe. */
    StorageAvailability probe(ServerLevel level);

    /**
     * Resolves a live {@link InventoryAdapter} for this provider, or empty if the
     * storage is not currently in a state where it can be read or written
     * (unloaded chunk, missing, unsupported).
     */
    Optional<InventoryAdapter> resolve(ServerLevel level);
}
