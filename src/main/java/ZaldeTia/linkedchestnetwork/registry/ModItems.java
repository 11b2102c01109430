/*
 * Declares the mod's two items in a deferred item register under the mod id; other code, such as
 * the creative tab, reaches them through the RegistryObject fields.
 */
package ZaldeTia.linkedchestnetwork.registry;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;
import ZaldeTia.linkedchestnetwork.item.ControllerItem;
import ZaldeTia.linkedchestnetwork.item.StorageLinkerItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private ModItems() {}

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, LinkedChestNetworkMod.MOD_ID);

    /**
     * Both items pass the same m_41487_(1) property; the suppliers build the item objects only
     * when the register runs them.
     */
    public static final RegistryObject<Item> LINKED_CHEST_NETWORK_CONTROLLER = ITEMS.register(
            "linked_chest_network_controller",
            () -> new ControllerItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> STORAGE_LINKER = ITEMS.register(
            "storage_linker",
            () -> new StorageLinkerItem(new Item.Properties().m_41487_(1))
    );
}
