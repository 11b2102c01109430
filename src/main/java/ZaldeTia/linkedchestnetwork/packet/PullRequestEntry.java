package ZaldeTia.linkedchestnetwork.packet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * A single "pull {@code amount} of this item from the network" request.
 */
public record PullRequestEntry(ResourceLocation itemId, CompoundTag tag, int amount) {
}
