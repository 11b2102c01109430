/*
 * Registers the mod's single creative mode tab through a deferred register, using the controller
 * item as its icon and listing the mod's two items.
 */
package ZaldeTia.linkedchestnetwork.registry;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    private ModCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, LinkedChestNetworkMod.MOD_ID);

    /**
     * Built inside a supplier, so the ModItems objects are only resolved with get() when the
     * register creates the tab and fills its contents.
     */
    public static final RegistryObject<CreativeModeTab> LINKED_CHEST_NETWORK_TAB = CREATIVE_MODE_TABS.register(
            "linkedchestnetwork_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.linkedchestnetwork"))
                    .m_257737_(() -> new ItemStack(ModItems.LINKED_CHEST_NETWORK_CONTROLLER.get()))
                    .m_257501_((parameters, output) -> {
                        // Entries appear in the order they are added: the controller first, then
                        // the storage linker.
                        output.m_246326_(ModItems.LINKED_CHEST_NETWORK_CONTROLLER.get());
                        output.m_246326_(ModItems.STORAGE_LINKER.get());
                    })
                    .m_257652_()
    );
}
