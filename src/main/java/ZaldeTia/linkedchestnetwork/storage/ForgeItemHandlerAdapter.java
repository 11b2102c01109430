package ZaldeTia.linkedchestnetwork.storage;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * {@link InventoryAdapter} over a Forge {@link IItemHandler}; every call is handed on.
 */
public final class ForgeItemHandlerAdapter implements InventoryAdapter {

    /**
     * Kept as given rather than copied, so changes made through the handler elsewhere show through
     * at once.
     */
    private final IItemHandler handler;

    public ForgeItemHandlerAdapter(IItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public int getSlotCount() {
        return handler.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return handler.insertItem(slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return handler.extractItem(slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        return handler.getSlotLimit(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return handler.isItemValid(slot, stack);
    }
}
