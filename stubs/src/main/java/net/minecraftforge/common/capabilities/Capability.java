// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {
}
