// Stand-in for Forge's net.minecraftforge.items.wrapper.InvWrapper, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/** An {@link IItemHandler} over a {@link Container}'s slots. */
public class InvWrapper implements IItemHandler {
    private final Container container;

    public InvWrapper(Container container) {
        this.container = container;
    }

    @Override
    public int getSlots() {
        return container.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return container.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack held = container.getItem(slot);
        // Never calls the container's canPlaceItem or setChanged, unlike Forge.
        if (!held.m_41619_() && !ItemStack.isSameItemSameTags(held, stack)) {
            return stack;
        }
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        int moved = Math.min(stack.m_41613_(), limit - held.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            if (held.m_41619_()) {
                ItemStack placed = stack.m_41777_();
                placed.setCount(moved);
                container.setItem(slot, placed);
            } else {
                held.grow(moved);
            }
        }
        if (moved == stack.m_41613_()) {
            return ItemStack.f_41583_;
        }
        ItemStack rest = stack.m_41777_();
        rest.shrink(moved);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = container.getItem(slot);
        if (amount <= 0 || held.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = held.m_41777_();
        // Also caps at the max stack size, unlike Forge, which takes up to amount by the
        // container's removeItem.
        taken.setCount(Math.min(amount, Math.min(held.m_41613_(), held.m_41741_())));
        if (!simulate) {
            held.shrink(taken.m_41613_());
            if (held.m_41619_()) {
                container.setItem(slot, ItemStack.f_41583_);
            }
        }
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return container.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Always true, unlike Forge, which asks canPlaceItem.
        return true;
    }
}
