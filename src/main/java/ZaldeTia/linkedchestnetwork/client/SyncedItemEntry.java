package ZaldeTia.linkedchestnetwork.client;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Client projection of an aggregated stack entry synced from server.
 */
public record SyncedItemEntry(
        ResourceLocation itemId,
        CompoundTag tag,
        long quantity,
        int locationCount,
        long lastUsed) {
}
