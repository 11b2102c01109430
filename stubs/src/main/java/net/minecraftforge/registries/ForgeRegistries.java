// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * Makes each registry as a map-backed IForgeRegistry and files it under its registry location,
 * where the package-private byKey looks it up.
 */
public final class ForgeRegistries {
    private static final Map<ResourceLocation, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    public static final IForgeRegistry<Item> ITEMS = make(ResourceKey.registryKey("item"));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make(ResourceKey.registryKey("menu"));
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = make(Registries.f_279569_);

    private ForgeRegistries() {
    }

    private static <T> IForgeRegistry<T> make(ResourceKey<? extends Registry<T>> key) {
        IForgeRegistry<T> registry = new IForgeRegistry<>();
        BY_KEY.put(key.location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_KEY.get(key.location());
    }
}
