// Stand-in for Minecraft's net.minecraft.nbt.StringTag, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public byte getId() {
        return 8;
    }

    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return '"' + value + '"';
    }
}
