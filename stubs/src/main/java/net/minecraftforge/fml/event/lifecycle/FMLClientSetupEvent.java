// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
