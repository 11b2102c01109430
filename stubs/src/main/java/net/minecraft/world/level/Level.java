// Stand-in for Minecraft's net.minecraft.world.level.Level, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    /** Every sound played, as "<sound> <source> at <pos>". */
    public final List<String> sounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_46749_(BlockPos pos) {
        return !unloadedChunks.contains(chunkOf(pos));
    }

    public void unloadChunk(BlockPos pos) {
        unloadedChunks.add(chunkOf(pos));
    }

    private static long chunkOf(BlockPos pos) {
        return (long) (pos.x() >> 4) << 32 | (pos.z() >> 4) & 0xFFFFFFFFL;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        // Null in an unloaded chunk, unlike Minecraft, which loads it; no null off the server
        // thread, as in Minecraft.
        return m_46749_(pos) ? blockEntities.get(pos) : null;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Ignores player, volume and pitch, unlike Minecraft, which plays it to nearby players
        // other than that one.
        sounds.add(sound.location() + " " + source.name().toLowerCase() + " at " + pos.x() + "," + pos.y() + "," + pos.z());
    }
}
