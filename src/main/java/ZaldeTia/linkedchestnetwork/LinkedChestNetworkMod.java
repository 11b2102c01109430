/*
 * Bootstraps the mod. The constructor attaches the item, creative tab and menu type registers to
 * the mod event bus, registers the common config, and adds the two setup listeners there. It also
 * subscribes this instance to the Forge game bus for command registration and server stop. Common
 * setup registers networking and client setup binds the menu screen, both deferred through
 * enqueueWork. On server stop the storage index cache is cleared.
 */
package ZaldeTia.linkedchestnetwork;

import ZaldeTia.linkedchestnetwork.client.gui.LinkedChestNetworkScreen;
import ZaldeTia.linkedchestnetwork.command.ModCommands;
import ZaldeTia.linkedchestnetwork.config.LinkedChestNetworkConfig;
import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import ZaldeTia.linkedchestnetwork.packet.ModNetworking;
import ZaldeTia.linkedchestnetwork.registry.ModCreativeTabs;
import ZaldeTia.linkedchestnetwork.registry.ModItems;
import ZaldeTia.linkedchestnetwork.registry.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(LinkedChestNetworkMod.MOD_ID)
public final class LinkedChestNetworkMod {

    public static final String MOD_ID = "linkedchestnetwork";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public LinkedChestNetworkMod() {
        // The mod bus carries loading and registration events; game events such as commands and
        // server stop go through MinecraftForge.EVENT_BUS instead.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The registers must be attached during construction, before registry events fire, or
        // their entries are never registered.
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModMenuTypes.MENU_TYPES.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LinkedChestNetworkConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);

        // Registering the instance rather than the class lets the non-static @SubscribeEvent
        // methods receive events; the private setup methods have no annotation and are reached
        // only through addListener.
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("[LinkedChestNetwork] Mod constructed ({} side)",
                isPhysicalClient() ? "CLIENT" : "SERVER");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the call until parallel setup finishes and runs it on the main
        // thread.
        event.enqueueWork(ModNetworking::register);
        LOGGER.info("[LinkedChestNetwork] Common setup complete");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // The menu type's get() works only after registration has run, which is why the binding
        // happens in client setup and not in the constructor.
        event.enqueueWork(() -> MenuScreens.m_96206_(
                ModMenuTypes.LINKED_CHEST_NETWORK_MENU.get(),
                LinkedChestNetworkScreen::new));

        LOGGER.info("[LinkedChestNetwork] Client setup complete");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        NetworkIndexManager.clearAll();
        LOGGER.info("[LinkedChestNetwork] Cleared runtime storage index cache on server stop");
    }

    private static boolean isPhysicalClient() {
        // This checks the physical distribution, so a client running an integrated server still
        // reports CLIENT.
        return FMLEnvironment.dist == Dist.CLIENT;
    }
}
