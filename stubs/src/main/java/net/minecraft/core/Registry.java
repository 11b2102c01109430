// Stand-in for Minecraft's net.minecraft.core.Registry (a type only), made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.core;

public interface Registry<T> {
}
