// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Entries by name, both ways. */
public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public void register(ResourceLocation name, T value) {
        if (byName.containsKey(name)) {
            throw new IllegalStateException("Duplicate registration " + name);
        }
        byName.put(name, value);
        byValue.put(value, name);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public T getValue(ResourceLocation name) {
        return byName.get(name);
    }
}
