// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockPos pos;

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    /** Block entities leave their level when removed, so one found there never is. */
    public boolean m_58901_() {
        return false;
    }

    public BlockPos m_58899_() {
        return pos;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.empty();
    }
}
