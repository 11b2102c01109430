/*
 * Client-side view of a linked chest network. On each render it reads the synced entry list from
 * ClientNetworkCache. When that list changes it turns the entries into display entries, filters
 * them by the search text, sorts them by the current mode and draws one 45-slot page with change
 * flashes and tooltips. Clicks on the grid either send an immediate withdraw packet or stage
 * amounts in the pull queue. The buttons send deposit, refresh and batched smart-pull packets,
 * each tagged with the menu's network id. Shared state flows one way: allEntries to
 * filteredEntries to page. Each stage resets or clamps the next.
 */
package ZaldeTia.linkedchestnetwork.client.gui;

import ZaldeTia.linkedchestnetwork.client.ClientNetworkCache;
import ZaldeTia.linkedchestnetwork.client.SyncedItemEntry;
import ZaldeTia.linkedchestnetwork.menu.LinkedChestNetworkMenu;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.packet.DepositItemsPacket;
import ZaldeTia.linkedchestnetwork.packet.ModNetworking;
import ZaldeTia.linkedchestnetwork.packet.PullRequestEntry;
import ZaldeTia.linkedchestnetwork.packet.RequestRefreshPacket;
import ZaldeTia.linkedchestnetwork.packet.SmartPullPacket;
import ZaldeTia.linkedchestnetwork.packet.WithdrawItemsPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client screen for the shared network menu — a paginated, searchable, sortable grid
 * of synced network entries, a search box, and Deposit/Refresh/SmartPull buttons.
 *
 * <p>The grid is paginated ({@link #ITEMS_PER_PAGE} = 45 slots). Each render calls
 * {@link #refreshFromCacheIfNeeded()}, which rebuilds the grid when the cached entry
 * list changes.</p>
 *
 * <p>The Smart Pull queue merges duplicates in client-only state and sends a single
 * batched request on demand.</p>
 */
public final class LinkedChestNetworkScreen extends AbstractContainerScreen<LinkedChestNetworkMenu> {

    private static final int GRID_COLS = 9;
    private static final int GRID_ROWS = 5;
    private static final int SLOT_SIZE = 18;
    private static final int ITEMS_PER_PAGE = GRID_COLS * GRID_ROWS; // 45

    private static final int GRID_X = LinkedChestNetworkMenu.CONTENT_LEFT;
    /**
     * At 24 + 18 = 42, the grid starts 6 pixels below the search box, which spans y 22 to 36. The
     * grid's 90-pixel height ends at 132, just above the first button row at 138.
     */
    private static final int GRID_Y = 24 + 18;
    private static final int GRID_WIDTH = GRID_COLS * SLOT_SIZE;
    private static final int GRID_HEIGHT = GRID_ROWS * SLOT_SIZE;

    private static final int BUTTON_ROW_Y = 138;        // row 1: Deposit, Refresh, pagination
    private static final int SECOND_BUTTON_ROW_Y = BUTTON_ROW_Y + 18; // row 2: SmartPull, Sort (right-aligned), Clear queue

    private EditBox searchBox;
    /**
     * Starts null, so the first non-null list the cache returns always triggers a rebuild.
     */
    private List<SyncedItemEntry> lastSourceReference = null;
    private List<DisplayEntry> allEntries = List.of();
    /**
     * Holds the sorted subset of allEntries that matches currentQuery. Paging and hover lookup
     * index into this list, never into allEntries.
     */
    private List<DisplayEntry> filteredEntries = List.of();
    private String currentQuery = "";
    /**
     * Zero-based page index into filteredEntries. It is kept within 0 and getTotalPages() - 1 by
     * changePage and by the clamp after each cache rebuild.
     */
    private int page = 0;
    private SortMode sortMode = SortMode.NAME;
    /** Client-only smart-pull staging, ordered for stable display. */
    private final Map<PullKey, QueuedPull> pullQueue = new LinkedHashMap<>();
    private Button pullButton;
    private Button sortButton;
    private Button depositButton;

    /**
     * Stays VIEWER until the first cache rebuild reads the real role, so the role-gated buttons
     * use VIEWER's permissions until then.
     */
    private NetworkRole lastKnownRole = NetworkRole.VIEWER;
    private static final long CHANGE_FLASH_DURATION_MS = 500L;
    /**
     * Last seen quantity per item-and-tag key. It is replaced wholesale on each rebuild and
     * compared against the next one to decide which slots flash.
     */
    private Map<PullKey, Long> lastQuantities = new HashMap<>();
    /**
     * Maps a key to the wall-clock time in milliseconds when its highlight ends. renderGrid reads
     * it every frame; markChangedEntries adds to it and prunes it.
     */
    private final Map<PullKey, Long> changeFlashExpiry = new HashMap<>();

    /**
     * The four assigned values are used below: 194 and 262 size the panel fill in m_7286_. The
     * third is set to CONTENT_LEFT, the same x as GRID_X, so it lines up with the grid column.
     */
    public LinkedChestNetworkScreen(LinkedChestNetworkMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 194;
        this.f_97727_ = 262;
        this.f_97730_ = LinkedChestNetworkMenu.CONTENT_LEFT;
        this.f_97731_ = 168;
    }

    /**
     * Runs every time the widgets are built. The search box, buttons and their references are
     * recreated, then re-synced from the queue and lastKnownRole.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        searchBox = new EditBox(this.f_96547_, f_97735_ + GRID_X, f_97736_ + 22, 160, 14,
                Component.m_237115_("gui.linkedchestnetwork.search"));
        searchBox.m_94199_(64);
        // Each edit re-filters immediately and resets the view to the first page.
        searchBox.m_94151_(this::applyFilter);
        m_142416_(searchBox);

        int buttonY = f_97736_ + BUTTON_ROW_Y;
        depositButton = m_142416_(Button.m_253074_(Component.m_237115_("gui.linkedchestnetwork.deposit"), b -> sendDeposit())
                .m_252987_(f_97735_ + GRID_X, buttonY, 60, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.linkedchestnetwork.refresh"), b -> sendRefresh())
                .m_252987_(f_97735_ + GRID_X + 64, buttonY, 60, 16).m_253136_());
        // With GRID_WIDTH 162, the arrows sit at offsets 128 and 146, right-aligned within the
        // grid's width.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> changePage(-1))
                .m_252987_(f_97735_ + GRID_X + GRID_WIDTH - 34, buttonY, 16, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> changePage(1))
                .m_252987_(f_97735_ + GRID_X + GRID_WIDTH - 16, buttonY, 16, 16).m_253136_());

        int secondRowY = f_97736_ + SECOND_BUTTON_ROW_Y;
        // Row two is laid out left to right: pull at 0 to 54, clear at 58 to 92, and sort at 96 to
        // 162.
        sortButton = m_142416_(Button.m_253074_(sortButtonLabel(), b -> cycleSort())
                .m_252987_(f_97735_ + GRID_X + GRID_WIDTH - 66, secondRowY, 66, 16).m_253136_());
        pullButton = m_142416_(Button.m_253074_(pullButtonLabel(), b -> sendSmartPull())
                .m_252987_(f_97735_ + GRID_X, secondRowY, 54, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.linkedchestnetwork.clear_queue"), b -> clearQueue())
                .m_252987_(f_97735_ + GRID_X + 58, secondRowY, 34, 16).m_253136_());
        // Must run after pullButton is assigned, because updatePullButton dereferences it. On a
        // rebuild of the widgets this restores the label and tooltip of a queue that still holds
        // entries.
        updatePullButton();
        // Reapplies the role gating to the newly created buttons. The cache list is usually
        // unchanged on a widget rebuild, so refreshFromCacheIfNeeded would not do it.
        updateRoleGatedButtons();

        // Asks the server for fresh contents on open. The reply reaches this screen only through
        // ClientNetworkCache, on a later render.
        sendRefresh();
    }

    private void sendDeposit() {
        ModNetworking.CHANNEL.sendToServer(new DepositItemsPacket(f_97732_.getNetworkId()));
    }

    private void sendRefresh() {
        ModNetworking.CHANNEL.sendToServer(new RequestRefreshPacket(f_97732_.getNetworkId()));
    }

    /**
     * Zero or negative amounts send nothing, so a click on an item whose stack-size value is zero
     * produces no packet.
     */
    private void sendWithdraw(DisplayEntry entry, int amount) {
        if (amount <= 0) return;
        ModNetworking.CHANNEL.sendToServer(new WithdrawItemsPacket(
                f_97732_.getNetworkId(), entry.data().itemId(), entry.data().tag(), amount));
    }

    /**
     * Rebuilds the display entries only when the cache returns a different list
     * instance than last time (identity check).
     */
    private void refreshFromCacheIfNeeded() {
        List<SyncedItemEntry> source = ClientNetworkCache.getEntries();
        // A new list instance is the only change signal. The role is also re-read only here, so a
        // role change shows up only alongside a new entry list.
        if (source == lastSourceReference) return;
        lastSourceReference = source;
        lastKnownRole = ClientNetworkCache.getCurrentRole();
        updateRoleGatedButtons();

        List<DisplayEntry> rebuilt = new ArrayList<>(source.size());
        Map<PullKey, Long> newQuantities = new HashMap<>();
        for (SyncedItemEntry entry : source) {
            Item item = ForgeRegistries.ITEMS.getValue(entry.itemId());
            if (item == null) continue; // unknown item on this client
            ItemStack displayStack = new ItemStack(item, 1);
            if (entry.tag() != null) {
                displayStack.m_41751_(entry.tag().m_6426_());
            }
            // The lower-cased name is computed once here, so sorting and searching do no per-frame
            // string work.
            String displayNameLower = displayStack.m_41786_().getString().toLowerCase(Locale.ROOT);
            // For example, a display name "oak planks" with id minecraft:oak_planks gives "oak
            // planks minecraft oak planks", so the query "minecraft" matches every vanilla item.
            String searchKey = displayNameLower + " " + entry.itemId().m_135827_() + " "
                    + entry.itemId().m_135815_().replace('_', ' '); // human-readable registry path
            rebuilt.add(new DisplayEntry(displayStack, entry, displayNameLower, searchKey));
            // The quantity map uses the same item-plus-tag key as the pull queue and the flash
            // map, so all three line up per entry.
            newQuantities.put(new PullKey(entry.itemId(), entry.tag()), entry.quantity());
        }
        // Must run before lastQuantities is overwritten, since it diffs against the previous
        // snapshot.
        markChangedEntries(newQuantities);
        lastQuantities = newQuantities;
        allEntries = rebuilt;
        // applyFilter resets page to 0, so the old page is saved first. It is then clamped: on
        // page index 2, a list that shrinks to 50 entries has 2 pages, so the view lands on index
        // 1.
        int keptPage = page;
        applyFilter(currentQuery);
        page = Math.min(keptPage, getTotalPages() - 1);
    }

    /**
     * An entry flashes when its key is new or its quantity differs. Right after the screen opens
     * lastQuantities is empty, so every entry flashes on the first rebuild.
     */
    private void markChangedEntries(Map<PullKey, Long> newQuantities) {
        long now = System.currentTimeMillis();
        for (Map.Entry<PullKey, Long> entry : newQuantities.entrySet()) {
            Long previous = lastQuantities.get(entry.getKey());
            if (previous != null && previous.equals(entry.getValue())) continue;
            changeFlashExpiry.put(entry.getKey(), now + CHANGE_FLASH_DURATION_MS);
        }
        // Drops expired highlights, so the map does not grow across rebuilds.
        changeFlashExpiry.values().removeIf(expiry -> expiry < now);
        // Also forgets keys no longer present in the network, even if their flash had time left.
        changeFlashExpiry.keySet().retainAll(newQuantities.keySet());
    }

    private void updateRoleGatedButtons() {
        // Null checks cover calls made before m_7856_ has created the buttons. A disabled pull
        // button still lets Ctrl-clicks fill the queue; only sending is blocked.
        if (depositButton != null) depositButton.f_93623_ = lastKnownRole.canDeposit();
        if (pullButton != null) pullButton.f_93623_ = lastKnownRole.canWithdraw();
    }

    /** Keeps entries whose search key contains the trimmed, lower-cased query, then sorts them. */
    private void applyFilter(String query) {
        currentQuery = query;
        // Trimming happens after lower-casing, so "  Iron " searches for "iron". A query of only
        // spaces counts as empty and shows everything.
        String needle = query.toLowerCase(Locale.ROOT).trim();
        List<DisplayEntry> matches;
        if (needle.isEmpty()) {
            matches = new ArrayList<>(allEntries);
        } else {
            matches = new ArrayList<>();
            for (DisplayEntry entry : allEntries) {
                if (entry.searchKey().contains(needle)) {
                    matches.add(entry);
                }
            }
        }
        // List.sort is stable, so entries that tie under the comparator keep the cache's order.
        matches.sort(comparatorFor(sortMode));
        filteredEntries = matches;
        // Any filter change, including a sort change made through cycleSort, returns to the first
        // page.
        page = 0;
    }

    /** The six available sort orders, cycled by the Sort button. */
    private enum SortMode { NAME, QUANTITY, MOD, REGISTRY_ID, CATEGORY, RECENTLY_USED }

    private static Comparator<DisplayEntry> comparatorFor(SortMode mode) {
        return switch (mode) {
            case NAME -> Comparator.comparing(DisplayEntry::displayNameLower);
            // Reversed so the largest stacks come first. The same holds for RECENTLY_USED, where
            // the highest lastUsed value sorts to the top.
            case QUANTITY -> Comparator.comparingLong((DisplayEntry e) -> e.data().quantity()).reversed();
            case MOD -> Comparator.comparing((DisplayEntry e) -> e.data().itemId().m_135827_())
                    .thenComparing(DisplayEntry::displayNameLower);
            case REGISTRY_ID -> Comparator.comparing((DisplayEntry e) -> e.data().itemId().toString());
            // Category names compare as plain strings, giving the group order Armor, Blocks, Food,
            // Misc, then Tools & Weapons, with names as the tie-breaker.
            case CATEGORY -> Comparator.comparing((DisplayEntry e) -> categoryOf(e.stack().m_41720_()))
                    .thenComparing(DisplayEntry::displayNameLower);
            case RECENTLY_USED -> Comparator.comparingLong((DisplayEntry e) -> e.data().lastUsed()).reversed();
        };
    }

    /**
     * The checks run in order and the first match wins. Armor is tested before the tool types, and
     * the food check comes before BlockItem, so a block item whose m_41473_ is non-null lands in
     * Food.
     */
    private static String categoryOf(Item item) {
        if (item instanceof ArmorItem) return "Armor";
        if (item instanceof TieredItem || item instanceof DiggerItem || item instanceof SwordItem
                || item instanceof HoeItem || item instanceof BowItem || item instanceof CrossbowItem) {
            return "Tools & Weapons";
        }
        if (item.m_41473_() != null) return "Food";
        if (item instanceof BlockItem) return "Blocks";
        return "Misc";
    }

    private void cycleSort() {
        SortMode[] values = SortMode.values();
        // Wraps by ordinal: RECENTLY_USED, the last of six, goes back to NAME.
        sortMode = values[(sortMode.ordinal() + 1) % values.length];
        applyFilter(currentQuery);
        sortButton.m_93666_(sortButtonLabel());
    }

    private Component sortButtonLabel() {
        String key = switch (sortMode) {
            case NAME -> "gui.linkedchestnetwork.sort.name";
            case QUANTITY -> "gui.linkedchestnetwork.sort.quantity";
            case MOD -> "gui.linkedchestnetwork.sort.mod";
            case REGISTRY_ID -> "gui.linkedchestnetwork.sort.registry_id";
            case CATEGORY -> "gui.linkedchestnetwork.sort.category";
            case RECENTLY_USED -> "gui.linkedchestnetwork.sort.recently_used";
        };
        // The mode's own key is nested as an argument inside the shared sort label key.
        return Component.m_237110_("gui.linkedchestnetwork.sort", Component.m_237115_(key));
    }

    private int getTotalPages() {
        // Ceiling division that never returns zero: 0 entries give 1 page, 45 give 1, and 46 give
        // (46 + 44) / 45 = 2.
        return Math.max(1, (filteredEntries.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
    }

    private void changePage(int delta) {
        int totalPages = getTotalPages();
        // floorMod wraps in both directions: with 3 pages, "<" on page 0 goes to page 2 and ">" on
        // page 2 goes to page 0.
        page = Math.floorMod(page + delta, totalPages);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        final int panelColor = 0xFF2B2B32;
        final int borderColor = 0xFF141418;
        final int slotColor = 0xFF1E1E24;

        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, borderColor);
        // The panel colour is drawn one pixel inside the border fill, which leaves a 1-pixel
        // frame.
        graphics.m_280509_(f_97735_ + 1, f_97736_ + 1, f_97735_ + f_97726_ - 1, f_97736_ + f_97727_ - 1, panelColor);

        // Grid slot backgrounds
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int col = 0; col < GRID_COLS; col++) {
                int x = f_97735_ + GRID_X + col * SLOT_SIZE;
                int y = f_97736_ + GRID_Y + row * SLOT_SIZE;
                // Each slot fill is 17 by 17 inside an 18-pixel cell, which leaves a 1-pixel gap
                // between slots.
                graphics.m_280509_(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, slotColor);
            }
        }

        // Player inventory region
        int invTop = f_97736_ + LinkedChestNetworkMenu.PLAYER_INV_TOP;
        // A single border-coloured block, 2 pixels wider than the grid on each side and 78 pixels
        // tall from 2 above PLAYER_INV_TOP.
        graphics.m_280509_(f_97735_ + GRID_X - 2, invTop - 2,
                f_97735_ + GRID_X + GRID_WIDTH + 2, invTop + 76, borderColor);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Runs before anything is drawn, so the grid, the page text and the tooltip in this frame
        // all use the same rebuilt lists.
        refreshFromCacheIfNeeded();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after the superclass render, so the network grid and its tooltip sit on top of
        // whatever that call draws.
        renderGrid(graphics, mouseX, mouseY);
        renderPageIndicator(graphics);
        renderGridTooltip(graphics, mouseX, mouseY);
    }

    private void renderGrid(GuiGraphics graphics, int mouseX, int mouseY) {
        // Tells apart a network with no items from a search that matched none, and centres the
        // message in the grid area.
        if (filteredEntries.isEmpty()) {
            Component message = allEntries.isEmpty()
                    ? Component.m_237115_("gui.linkedchestnetwork.empty_network")
                    : Component.m_237115_("gui.linkedchestnetwork.no_matches");
            int textWidth = this.f_96547_.m_92852_(message);
            graphics.m_280614_(this.f_96547_, message,
                    f_97735_ + GRID_X + (GRID_WIDTH - textWidth) / 2,
                    f_97736_ + GRID_Y + GRID_HEIGHT / 2 - 4,
                    0xA0A0A0, false);
            return;
        }

        // Only the current page's slice is drawn; on the last page, end stops at the list size.
        int start = page * ITEMS_PER_PAGE;
        int end = Math.min(start + ITEMS_PER_PAGE, filteredEntries.size());
        for (int i = start; i < end; i++) {
            DisplayEntry entry = filteredEntries.get(i);
            int slotIndex = i - start;
            int col = slotIndex % GRID_COLS;
            int row = slotIndex / GRID_COLS;
            int x = f_97735_ + GRID_X + col * SLOT_SIZE;
            int y = f_97736_ + GRID_Y + row * SLOT_SIZE;

            boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE
                    && mouseY >= y && mouseY < y + SLOT_SIZE;
            PullKey key = new PullKey(entry.data().itemId(), entry.data().tag());
            Long flashUntil = changeFlashExpiry.get(key);
            if (flashUntil != null) {
                long remaining = flashUntil - System.currentTimeMillis();
                if (remaining > 0) {
                    // Alpha fades linearly from 0x90 to 0: with 250 ms left it is 250 * 144 / 500
                    // = 72, giving colour 0x48FFD700.
                    int alpha = (int) ((remaining * 0x90L) / CHANGE_FLASH_DURATION_MS);
                    int flashColor = (alpha << 24) | 0xFFD700;
                    graphics.m_280509_(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, flashColor);
                }
            }
            // Drawn after the flash, so the white hover overlay blends over the gold highlight.
            if (hovered) {
                graphics.m_280509_(x, y, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0x80FFFFFF);
            }

            graphics.m_280480_(entry.stack(), x + 1, y + 1);

            String quantityText = formatQuantity(entry.data().quantity());
            int textWidth = this.f_96547_.m_92895_(quantityText);
            // Right-aligned 2 pixels from the slot's right edge and placed on the slot's bottom
            // edge, so a count like "1.2M" stays inside the 18-pixel cell.
            graphics.m_280056_(this.f_96547_, quantityText,
                    x + SLOT_SIZE - 2 - textWidth, y + SLOT_SIZE - 9, 0xFFFFFF, true);
        }
    }

    private void renderPageIndicator(GuiGraphics graphics) {
        // The indicator is one-based, so page index 0 of 3 shows "1/3". A suffix is added when the
        // cache reports truncation.
        String pageText = (page + 1) + "/" + getTotalPages();
        if (ClientNetworkCache.isTruncated()) {
            pageText = pageText + " " + Component.m_237115_("gui.linkedchestnetwork.truncated_suffix").getString();
        }
        int x = f_97735_ + GRID_X + 64;
        int y = f_97736_ + BUTTON_ROW_Y + 4;
        graphics.m_280056_(this.f_96547_, pageText, x, y, 0xA0A0A0, false);
    }

    private void renderGridTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        DisplayEntry hovered = getHoveredEntry(mouseX, mouseY);
        if (hovered == null) return;

        List<Component> lines = List.of(
                hovered.stack().m_41786_(),
                Component.m_237110_("gui.linkedchestnetwork.tooltip_quantity", hovered.data().quantity()),
                Component.m_237110_("gui.linkedchestnetwork.tooltip_locations", hovered.data().locationCount()),
                Component.m_237115_("gui.linkedchestnetwork.tooltip_pull_hint")
        );
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
    }

    private DisplayEntry getHoveredEntry(int mouseX, int mouseY) {
        // These early returns are needed because integer division truncates toward zero: a mouse
        // up to 17 pixels left of or above the grid would otherwise give column or row 0.
        if (mouseX < f_97735_ + GRID_X || mouseY < f_97736_ + GRID_Y) return null;
        int col = (mouseX - (f_97735_ + GRID_X)) / SLOT_SIZE;
        int row = (mouseY - (f_97736_ + GRID_Y)) / SLOT_SIZE;
        if (col < 0 || col >= GRID_COLS || row < 0 || row >= GRID_ROWS) return null;
        // Positions past the end of a partly filled last page return null, so empty slots show no
        // tooltip and take no clicks.
        int index = page * ITEMS_PER_PAGE + row * GRID_COLS + col;
        return (index >= 0 && index < filteredEntries.size()) ? filteredEntries.get(index) : null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets and menu slots get the click first; only unhandled clicks reach the grid.
        if (super.m_6375_(mouseX, mouseY, button)) return true;

        DisplayEntry hovered = getHoveredEntry((int) mouseX, (int) mouseY);
        if (hovered == null) return false;

        // SmartPull staging takes priority over direct withdraw when held.
        if (Screen.m_96637_()) {
            // Ctrl = queue a full stack.
            // Ctrl+Shift = queue the visible total.
            long amount = Screen.m_96638_() ? hovered.data().quantity() : hovered.stack().m_41741_();
            addToQueue(hovered, amount);
            return true;
        }

        int maxStackSize = hovered.stack().m_41741_();
        // Without the queue modifier: the other modifier withdraws the whole visible quantity,
        // clamped to Integer.MAX_VALUE. Otherwise button 1 takes one item and any other button
        // takes a full stack.
        int amount = Screen.m_96638_()
                ? (int) Math.min(hovered.data().quantity(), Integer.MAX_VALUE)
                : (button == 1 ? 1 : maxStackSize);
        sendWithdraw(hovered, amount);
        return true;
    }

    private void addToQueue(DisplayEntry entry, long amount) {
        // Ignores zero, such as a Ctrl+Shift click on an entry whose synced quantity is 0.
        if (amount <= 0) return;
        PullKey key = new PullKey(entry.data().itemId(), entry.data().tag());
        QueuedPull existing = pullQueue.get(key);
        // Repeated clicks add up: two full-stack clicks on a 64-stack item queue 128. The sum is
        // clamped so the int cast below cannot overflow.
        long newAmount = (existing == null ? 0 : existing.amount()) + amount;
        newAmount = Math.min(newAmount, Integer.MAX_VALUE);
        // Putting to an existing key in a LinkedHashMap keeps its first position but stores the
        // latest DisplayEntry for the tooltip name.
        pullQueue.put(key, new QueuedPull(entry, (int) newAmount));
        updatePullButton();
    }

    private void clearQueue() {
        pullQueue.clear();
        updatePullButton();
    }

    private void sendSmartPull() {
        // An empty queue sends nothing, so repeated presses do not produce empty packets.
        if (pullQueue.isEmpty()) return;
        List<PullRequestEntry> requests = new ArrayList<>(pullQueue.size());
        for (Map.Entry<PullKey, QueuedPull> entry : pullQueue.entrySet()) {
            requests.add(new PullRequestEntry(entry.getKey().itemId(), entry.getKey().tag(), entry.getValue().amount()));
        }
        ModNetworking.CHANNEL.sendToServer(new SmartPullPacket(f_97732_.getNetworkId(), requests));
        // The queue is cleared as soon as the packet is sent, without waiting for a server reply.
        // The label resets to a count of zero.
        clearQueue();
    }

    private void updatePullButton() {
        // The label shows the number of distinct keys, not the total item count: 128 planks plus 5
        // torches reads as 2.
        pullButton.m_93666_(pullButtonLabel());
        if (pullQueue.isEmpty()) {
            pullButton.m_257544_(null);
            return;
        }
        List<Component> lines = new ArrayList<>();
        for (QueuedPull queued : pullQueue.values()) {
            lines.add(Component.m_237113_(queued.entry().stack().m_41786_().getString() + " x" + queued.amount()));
        }
        StringBuilder combined = new StringBuilder();
        for (Component line : lines) {
            if (combined.length() > 0) combined.append('\n');
            combined.append(line.getString());
        }
        // Single tooltip widget holding a multi-line list.
        pullButton.m_257544_(Tooltip.m_257550_(Component.m_237113_(combined.toString())));
    }

    private Component pullButtonLabel() {
        return Component.m_237110_("gui.linkedchestnetwork.pull", pullQueue.size());
    }

    /** Composite identity key for the pull queue: item + NBT tag. */
    private record PullKey(ResourceLocation itemId, CompoundTag tag) {}

    /**
     * The amount is an int clamped in addToQueue. The entry supplies the name shown in the pull
     * button's tooltip.
     */
    private record QueuedPull(DisplayEntry entry, int amount) {}

    /** Compact large count (e.g. 22880 -> "22.8k") so it fits the slot-corner overlay. */
    private static String formatQuantity(long quantity) {
        if (quantity < 1000) return Long.toString(quantity);
        // Digits are truncated, not rounded: 999999 gives "999.9k" and 1250000 gives "1.2M".
        if (quantity < 1_000_000) return (quantity / 1000) + "." + ((quantity % 1000) / 100) + "k";
        return (quantity / 1_000_000) + "." + ((quantity % 1_000_000) / 100_000) + "M";
    }

    /**
     * Pairs the rendered one-item stack with the synced data and the two precomputed lower-case
     * strings used for sorting and searching.
     */
    private record DisplayEntry(ItemStack stack, SyncedItemEntry data, String displayNameLower, String searchKey) {}
}
