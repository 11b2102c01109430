// Stand-in for Minecraft's net.minecraft.nbt.LongTag, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements Tag {
    public byte getId() {
        return 4;
    }

    public void write(DataOutput out) throws IOException {
        out.writeLong(value);
    }

    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
