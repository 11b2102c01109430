package ZaldeTia.linkedchestnetwork.storage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Converts a world position into a usable {@link StorageProvider}.
 */
public final class InventoryScanner {

    private InventoryScanner() {
    }

    /**
     * Returns a provider for the block at {@code pos} in {@code level}, or empty
     * if the storage there is not currently available (unloaded chunk, no block
     * entity, or not a compatible storage).
     */
    public static Optional<StorageProvider> scan(ServerLevel level, BlockPos pos) {
        // The location is built from the level's own dimension, so the dimension check in
        // BlockStorageProvider always passes here.
        StorageLocation location = new StorageLocation(level.m_46472_(), pos.m_7949_());
        StorageProvider provider = new BlockStorageProvider(location);
        // probe runs a full resolution but the returned provider keeps no adapter. Callers must
        // still call resolve, which can fail later.
        StorageAvailability availability = provider.probe(level);
        // UNSUPPORTED/MISSING/CHUNK_UNLOADED all mean "not usable right now".
        if (availability == StorageAvailability.AVAILABLE) {
            return Optional.of(provider);
        }
        return Optional.empty();
    }
}
