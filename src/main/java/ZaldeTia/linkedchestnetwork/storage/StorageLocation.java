/*
 * Turns a storage address into an NBT compound and back, so linked locations can be saved; the
 * dimension is kept as its id string and the position as one packed value.
 */
package ZaldeTia.linkedchestnetwork.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Immutable address of a single storage source in the world: dimension plus position.
 */
public record StorageLocation(ResourceKey<Level> dimension, BlockPos pos) {

    private static final String TAG_DIMENSION = "Dimension";
    private static final String TAG_POS = "Pos";

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(TAG_DIMENSION, this.dimension.m_135782_().toString());
        tag.m_128356_(TAG_POS, this.pos.m_121878_());
        return tag;
    }

    /**
     * Inverse of save: rebuilds a dimension key from the stored id string and unpacks the
     * position; the tag needs both entries written by save.
     */
    public static StorageLocation load(CompoundTag tag) {
        ResourceLocation dimensionId = new ResourceLocation(tag.m_128461_(TAG_DIMENSION));
        ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionId);
        BlockPos pos = BlockPos.m_122022_(tag.m_128454_(TAG_POS));
        return new StorageLocation(dimensionKey, pos);
    }
}
