// Stand-in for Minecraft's net.minecraft.nbt.Tag, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte f_178203_ = 10;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag m_6426_();

    static Tag read(byte id, DataInput in) throws IOException {
        // Reads only long, string, list, compound and int-array tags; the game reads all types.
        return switch (id) {
            case 4 -> new LongTag(in.readLong());
            case 8 -> new StringTag(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                yield new IntArrayTag(values);
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
