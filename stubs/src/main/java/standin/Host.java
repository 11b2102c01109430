// Stand-in host driver for LinkedChestNetwork's example and tests: plays the part of Minecraft and FML
// (loading a mod, a server on a world folder, players, chests, the client's screen). Not the real game.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stands in for the game to drive the mod's example and tests. A static block registers a few
 * vanilla items. loadMod constructs a mod class once per JVM, posts its registration and setup
 * events, and reads its configs again on every call. startServer, join and the chest helpers then
 * build a world, and the client helpers act on whatever screen Minecraft.getInstance() shows. The
 * client's player is the first to join after each server start or stop, because both clear it and
 * the screen.
 */
public final class Host {
    private static final Set<Class<?>> LOADED = new HashSet<>();

    static {
        vanilla("diamond", new Item(new Item.Properties()));
        vanilla("iron_ingot", new Item(new Item.Properties()));
        vanilla("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
        vanilla("cobblestone", new BlockItem(new Item.Properties()));
        vanilla("bread", new Item(new Item.Properties().food(new FoodProperties(5))));
        vanilla("iron_sword", new SwordItem(new Item.Properties().m_41487_(1)));
        vanilla("iron_chestplate", new ArmorItem(new Item.Properties().m_41487_(1)));
    }

    private Host() {
    }

    private static void vanilla(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
    }

    /** A stack of a registered item, e.g. {@code stack("diamond", 64)}. */
    public static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    // ---- FML ----

    /**
     * Loads the mod once per JVM as a client would (construction with its own mod bus, registration,
     * common and client setup with their queued work), then reads its configs from {@code configFolder}
     * (again on every call, as Forge reloads a changed config file).
     */
    public static void loadMod(Class<?> modClass, Path configFolder) {
        if (LOADED.add(modClass)) {
            FMLEnvironment.dist = Dist.CLIENT;
            IEventBus modBus = new IEventBus();
            new FMLJavaModLoadingContext(modBus);
            ModLoadingContext.get().activeModId = modClass.getAnnotation(Mod.class).value();
            try {
                modClass.getConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("The mod failed to construct", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // One RegisterEvent covers all registries here, whereas Forge posts a separate
            // RegisterEvent for each registry.
            modBus.post(new RegisterEvent());
            readConfigs(configFolder);
            // Setup events are posted on the calling thread and their queued work runs straight
            // after each, whereas Forge dispatches them to mods in parallel.
            for (ParallelDispatchEvent setup : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
                modBus.post(setup);
                setup.runQueuedWork();
            }
        } else {
            readConfigs(configFolder);
        }
    }

    private static void readConfigs(Path folder) {
        for (ModConfig config : ModLoadingContext.get().configs) {
            Path file = folder.resolve(config.fileName());
            Config values = Config.inMemory();
            // A missing file loads an empty config and nothing is written, whereas Forge creates
            // the file from the spec's default values.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    values = TomlFormat.instance().createParser().parse(reader);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            config.spec().load(values);
        }
    }

    // ---- server and world ----

    /** A new server on {@code worldFolder}: its saved data is read from there, and commands registered anew. */
    public static MinecraftServer startServer(Path worldFolder) {
        MinecraftServer server = new MinecraftServer(worldFolder);
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    /** Stops the server: the stopping event, then dirty saved data is written. */
    public static void stopServer(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        server.saveAll();
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
    }

    /** A player joins with an offline UUID from the name; the first to join is the client's own player. */
    public static ServerPlayer join(MinecraftServer server, String name, int opLevel) {
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile, opLevel);
        server.addPlayer(player, profile);
        if (Minecraft.getInstance().player == null) {
            Minecraft.getInstance().player = player;
        }
        return player;
    }

    /** How a placed chest offers its slots. */
    public enum Access { ITEM_HANDLER, CAPABILITY_THROWS, CONTAINER_ONLY }

    /** A 27-slot chest. */
    public static final class Chest extends BlockEntity implements Container {
        private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        private final Access access;

        Chest(BlockPos pos, Access access) {
            super(pos);
            this.access = access;
        }

        @Override
        public int getContainerSize() {
            return items.size();
        }

        @Override
        public ItemStack getItem(int slot) {
            return items.get(slot);
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            items.set(slot, stack);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            if (access == Access.CAPABILITY_THROWS) {
                throw new IllegalStateException("broken capability provider");
            }
            if (access == Access.ITEM_HANDLER && capability == ForgeCapabilities.ITEM_HANDLER) {
                return LazyOptional.of(() -> (T) new InvWrapper(this));
            }
            return super.getCapability(capability, side);
        }
    }

    public static Chest placeChest(ServerLevel level, BlockPos pos, ItemStack... stacks) {
        return placeChest(level, pos, Access.ITEM_HANDLER, stacks);
    }

    public static Chest placeChest(ServerLevel level, BlockPos pos, Access access, ItemStack... stacks) {
        Chest chest = new Chest(pos, access);
        for (int slot = 0; slot < stacks.length; slot++) {
            chest.setItem(slot, stacks[slot]);
        }
        level.setBlockEntity(chest);
        return chest;
    }

    /** A block entity with no inventory at all (a sign, say). */
    public static void placeBlockWithoutInventory(ServerLevel level, BlockPos pos) {
        level.setBlockEntity(new BlockEntity(pos) {
        });
    }

    // ---- the player ----

    public static void give(Player player, int slot, ItemStack stack) {
        player.m_150109_().setItem(slot, stack);
    }

    public static void selectHotbar(Player player, int slot) {
        player.m_150109_().selected = slot;
    }

    public static void sneak(Player player, boolean sneaking) {
        player.setSneaking(sneaking);
    }

    /** Uses the held item in the air. */
    public static InteractionResultHolder<ItemStack> use(Player player) {
        return held(player).m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    /** Uses the held item on the block at {@code pos}. */
    public static InteractionResult useOn(Player player, BlockPos pos) {
        return held(player).m_6225_(new UseOnContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, pos));
    }

    /** The held item's tooltip: its name, then the lines the item adds. */
    public static List<String> tooltip(Player player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        held(player).m_7373_(stack, player.m_9236_(), lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    private static Item held(Player player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.m_41619_()) {
            throw new IllegalStateException(player.m_7755_().getString() + " holds nothing");
        }
        return stack.m_41720_();
    }

    /** Types a chat command; a syntax error's message is shown to the player, as the game does. */
    public static void command(ServerPlayer player, String command) {
        try {
            player.m_20194_().dispatcher.execute(command.startsWith("/") ? command.substring(1) : command,
                    new CommandSourceStack(player, player.m_20194_(), player.permissionLevel));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getRawMessage().getString()));
        }
    }

    // ---- the client ----

    public static Screen screen() {
        return Minecraft.getInstance().screen;
    }

    public static void holdKeys(boolean control, boolean shift) {
        Screen.controlDown = control;
        Screen.shiftDown = shift;
    }

    public static boolean click(int x, int y, int mouseButton) {
        return screen().m_6375_(x, y, mouseButton);
    }

    /** Clicks the middle of the first grid item drawn with that name; false if none is drawn. */
    public static boolean clickItem(String name, int mouseButton) {
        String prefix = "item " + name + " @";
        for (String line : render(0, 0)) {
            if (line.startsWith(prefix)) {
                String[] xy = line.substring(prefix.length()).split(",");
                return click(Integer.parseInt(xy[0]) + 8, Integer.parseInt(xy[1]) + 8, mouseButton);
            }
        }
        return false;
    }

    public static void type(String text) {
        for (AbstractWidget widget : screen().widgets()) {
            if (widget instanceof EditBox box) {
                box.insertText(text);
                return;
            }
        }
        throw new IllegalStateException("The screen has no edit box");
    }

    /** Clicks the middle of the button with that label. */
    public static boolean press(String label) {
        for (AbstractWidget widget : screen().widgets()) {
            if (widget instanceof Button && widget.getMessage().getString().equals(label)) {
                return click(widget.centerX(), widget.centerY(), 0);
            }
        }
        throw new IllegalStateException("No button labelled " + label);
    }

    /** Renders one frame with the mouse at (x, y) and returns the lines drawn. */
    public static List<String> render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, mouseX, mouseY, 0f);
        return graphics.drawn;
    }
}
