/*
 * Identifies stacks by item and tag while ignoring count, so stacks that differ only in size share
 * one key in hash maps. Equality compares the item by identity and the tags with Objects.equals,
 * and the hash is computed once at construction.
 */
package ZaldeTia.linkedchestnetwork.index;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemKey {

    private final Item item;
    private final CompoundTag tag;
    /**
     * This is computed once from item and tag, so it agrees with equals only while the tag is not
     * changed afterwards.
     */
    private final int hashCode;

    private ItemKey(Item item, CompoundTag tag) {
        this.item = item;
        this.tag = tag;
        this.hashCode = Objects.hash(item, tag);
    }

    /**
     * A null tag and a tag for which m_128456_ holds are both stored as null, so two such stacks
     * give equal keys.
     */
    public static ItemKey of(ItemStack stack) {
        CompoundTag stackTag = stack.m_41783_();
        return new ItemKey(stack.m_41720_(),
                stackTag == null || stackTag.m_128456_() ? null : stackTag.m_6426_());
    }

    public Item getItem() {
        return item;
    }

    public CompoundTag getTag() {
        return tag;
    }

    /**
     * Builds a stack of the requested count that carries the key's tag, if it has one.
     */
    public ItemStack toStack(int count) {
        ItemStack stack = new ItemStack(item, count);
        if (tag != null) {
            stack.m_41751_(tag.m_6426_());
        }
        return stack;
    }

    /**
     * The limit is read from a one-item stack built from this key, so the tag is taken into
     * account.
     */
    public int getMaxStackSize() {
        return toStack(1).m_41741_();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemKey other)) {
            return false;
        }
        return item == other.item && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
