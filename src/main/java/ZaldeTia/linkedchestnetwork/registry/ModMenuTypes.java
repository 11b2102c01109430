package ZaldeTia.linkedchestnetwork.registry;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;
import ZaldeTia.linkedchestnetwork.menu.LinkedChestNetworkMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types for the mod; the entry exists only once MENU_TYPES is registered with the mod event
 * bus.
 */
public final class ModMenuTypes {

    private ModMenuTypes() {}

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, LinkedChestNetworkMod.MOD_ID);

    /**
     * IForgeMenuType.create passes the client the extra buffer sent on open, so the menu needs a
     * constructor taking it as well.
     */
    public static final RegistryObject<MenuType<LinkedChestNetworkMenu>> LINKED_CHEST_NETWORK_MENU = MENU_TYPES.register(
            "linked_chest_network_menu",
            () -> IForgeMenuType.create(LinkedChestNetworkMenu::new)
    );
}
