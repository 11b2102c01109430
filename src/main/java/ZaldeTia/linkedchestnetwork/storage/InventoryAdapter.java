package ZaldeTia.linkedchestnetwork.storage;

import net.minecraft.world.item.ItemStack;

/**
 * Minimal view onto an item storage. Mirrors the subset of methods from
 * {@code net.minecraftforge.items.IItemHandler} used by the storage and
 * transaction code, but is owned by this mod.
 *
 * <h3>Robustness contract</h3>
 * Callers wrap calls defensively, since an underlying storage may throw
 * instead of returning an empty stack.
 */
public interface InventoryAdapter {

    /**
     * Slots 0 to getSlotCount() - 1 are valid. The transaction loops re-read this count on every
     * iteration rather than caching it.
     */
    int getSlotCount();

    ItemStack getStackInSlot(int slot);

    /**
     * @return whatever could not be inserted (empty ItemStack if everything fit).
     */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /**
     * @return whatever was actually extracted (may be empty, never more than {@code amount}).
     */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
