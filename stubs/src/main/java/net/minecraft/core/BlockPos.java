// Stand-in for Minecraft's net.minecraft.core.BlockPos, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    // 26 bits for x and z, 12 for y, as a packed long.
    public BlockPos m_7949_() {
        return this;
    }

    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
