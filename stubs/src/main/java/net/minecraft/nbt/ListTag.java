// Stand-in for Minecraft's net.minecraft.nbt.ListTag, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Only get, size and add are overridden, so set and remove throw UnsupportedOperationException
 * from AbstractList; the game's ListTag supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();
    private byte elementType = 0;

    public byte getId() {
        return 9;
    }

    public byte elementType() {
        return elementType;
    }

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (elementType != 0 && tag.getId() != elementType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType);
        }
        elementType = tag.getId();
        elements.add(index, tag);
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType);
        out.writeInt(size());
        for (Tag tag : elements) {
            tag.write(out);
        }
    }

    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            list.add(Tag.read(type, in));
        }
        return list;
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : elements) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }
}
