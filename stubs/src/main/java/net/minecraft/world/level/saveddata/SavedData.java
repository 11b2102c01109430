// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setClean() {
        dirty = false;
    }

    public abstract CompoundTag m_7176_(CompoundTag tag);
}
