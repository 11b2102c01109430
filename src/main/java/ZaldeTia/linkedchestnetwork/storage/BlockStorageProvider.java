package ZaldeTia.linkedchestnetwork.storage;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * {@link StorageProvider} for an ordinary chest/barrel/etc. block entity.
 *
 * <h3>Defensive resolution</h3>
 * A block entity that exposes no usable {@code ForgeCapabilities.ITEM_HANDLER}
 * capability on any side, or whose capability getter throws, is treated as
 * {@link StorageAvailability#UNSUPPORTED} instead of letting the exception
 * propagate to the caller.
 *
 * Every capability lookup is wrapped individually ({@link #safeGetItemHandler})
 * so one bad block entity can only disqualify itself, never anything else.
 * A fallback to raw {@link Container} access is also tried before giving up.
 */
public final class BlockStorageProvider implements StorageProvider {

    /**
     * Fixed at construction. Every probe and resolve re-reads the world at this address, so the
     * provider never holds on to an adapter between calls.
     */
    private final StorageLocation location;

    public BlockStorageProvider(StorageLocation location) {
        this.location = location;
    }

    @Override
    public StorageLocation location() {
        return location;
    }

    @Override
    public StorageAvailability probe(ServerLevel level) {
        // probe and resolve share resolveInternal, so resolve yields an adapter exactly when probe
        // would report AVAILABLE at that moment.
        return resolveInternal(level).availability;
    }

    @Override
    public Optional<InventoryAdapter> resolve(ServerLevel level) {
        return Optional.ofNullable(resolveInternal(level).adapter);
    }

    /**
     * Checks run in a fixed order: dimension, chunk, block entity, capability, then Container
     * fallback. The first failing step decides the classification.
     */
    private Resolution resolveInternal(ServerLevel level) {
        // A level of another dimension gives MISSING, not CHUNK_UNLOADED, so callers must pass the
        // level that owns the location.
        if (!level.m_46472_().equals(location.dimension())) {
            return new Resolution(StorageAvailability.MISSING, null);
        }
        // Checking the chunk first avoids looking up block entities in unloaded chunks.
        if (!level.m_46749_(location.pos())) {
            return new Resolution(StorageAvailability.CHUNK_UNLOADED, null);
        }

        BlockEntity blockEntity = level.m_7702_(location.pos());
        // A block entity for which m_58901_ is true is classified exactly like no block entity.
        if (blockEntity == null || blockEntity.m_58901_()) {
            return new Resolution(StorageAvailability.MISSING, null);
        }

        // Try the unspecified side first, then each side in turn.
        IItemHandler handler = safeGetItemHandler(blockEntity, null);
        // A null-side handler wins. Sides are tried only when it is absent, in Direction.values()
        // order, and the first non-null one is kept.
        if (handler == null) {
            for (Direction direction : Direction.values()) {
                handler = safeGetItemHandler(blockEntity, direction);
                if (handler != null) {
                    break;
                }
            }
        }

        if (handler != null) {
            int slots = safeGetSlotCount(handler);
            // A handler reporting zero slots, or whose getSlots() throws, is rejected and the
            // Container fallback gets a chance.
            if (slots > 0) {
                return new Resolution(StorageAvailability.AVAILABLE, new ForgeItemHandlerAdapter(handler));
            }
        }

        // Fallback: block entities implementing Container are wrapped directly
        // when no usable capability was found. This is still resolved defensively.
        if (blockEntity instanceof Container container) {
            try {
                // Only the wrapper construction is guarded; a failure is logged and falls through
                // to UNSUPPORTED. No slot count is checked on this path.
                return new Resolution(StorageAvailability.AVAILABLE,
                        new ForgeItemHandlerAdapter(new InvWrapper(container)));
            } catch (Exception wrapFailure) {
                LinkedChestNetworkMod.LOGGER.warn(
                        "[LinkedChestNetwork] Container wrapper failed for {}: {}",
                        location, wrapFailure.toString());
            }
        }

        return new Resolution(StorageAvailability.UNSUPPORTED, null);
    }

    /**
     * side may be null for the unspecified side. Any exception counts as no handler, so one block
     * entity cannot abort the whole side scan.
     */
    private static IItemHandler safeGetItemHandler(BlockEntity blockEntity, Direction side) {
        try {
            return blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, side)
                    .resolve()
                    .orElse(null);
        } catch (Exception capabilityFailure) {
            // A capability implementation that throws is treated
            // identically to "no capability at all" rather than crashing.
            LinkedChestNetworkMod.LOGGER.warn(
                    "[LinkedChestNetwork] Capability lookup threw for {} (side {}): {}",
                    blockEntity.m_58899_(), side, capabilityFailure.toString());
            return null;
        }
    }

    /**
     * A throwing getSlots() is reported as 0, which makes the caller reject the handler.
     */
    private static int safeGetSlotCount(IItemHandler handler) {
        try {
            return handler.getSlots();
        } catch (Exception e) {
            LinkedChestNetworkMod.LOGGER.warn(
                    "[LinkedChestNetwork] getSlots() threw on a resolved item handler: {}", e.toString());
            return 0;
        }
    }

    /**
     * adapter is null for every availability except AVAILABLE.
     */
    private record Resolution(StorageAvailability availability, InventoryAdapter adapter) {}
}
