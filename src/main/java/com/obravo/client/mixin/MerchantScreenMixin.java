/*
 * Adds a side card to the right of the villager trade panel, favorite stars beside each trade row,
 * category tabs above the panel, and an auto-trade loop that repeats the selected trade. The offer
 * list that the menu displays is filtered in place. fullOffers keeps an unfiltered copy, and
 * applyFilterAndSort rebuilds the menu's list from that copy by tab and search query, putting
 * favorites first and then ordering by original index. The two render hooks and the click hook
 * each recompute the same card geometry, so hit boxes line up with what was drawn. settingsOpened
 * and statsOpened choose which card view is shown and which clicks it takes. containerTick drives
 * tickAutoTrade on a cooldown.
 */
package com.obravo.client.mixin;

import com.obravo.client.ClientNameManager;
import com.obravo.client.FilterCategory;
import com.obravo.client.TradeStatsManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the container screen so it can read leftPos, topPos, width, font, menu and minecraft,
 * and override containerTick. All added state lives on each screen instance, except the search
 * query and settings, which are kept in ClientNameManager.
 */
@Mixin(MerchantScreen.class)
public abstract class MerchantScreenMixin extends AbstractContainerScreen<MerchantMenu> {

    /**
     * Only created when a last-interacted villager exists, so it can stay null. Every edit is
     * written straight into ClientNameManager.
     */
    @Unique
    private EditBox nameInputField;

    /**
     * Edits go into the static ClientNameManager.currentSearchQuery, so the query outlives this
     * screen and is restored on the next init.
     */
    @Unique
    private EditBox searchField;

    /**
     * Index of the first visible row in the menu's current list. Rows scrollOff to scrollOff+6 are
     * the ones drawn.
     */
    @Shadow
    private int scrollOff;

    /**
     * Selected row as an index into the menu's current (possibly filtered) list, not the
     * villager's original order.
     */
    @Shadow
    private int shopItem;

    /**
     * A click that turns this view on also turns the stats view off, so clicks never leave both
     * views open.
     */
    @Unique
    private boolean settingsOpened = false;

    /**
     * Mirrors settingsOpened: opening stats closes settings.
     */
    @Unique
    private boolean statsOpened = false;

    /**
     * Switched by the Auto Trade button. tickAutoTrade clears it whenever a trade can no longer
     * continue.
     */
    @Unique
    private boolean autoTradingActive = false;

    /**
     * Compared by identity with menu.getOffers(). A different list instance means fresh offers
     * arrived and must be copied again. Filtering refills the same instance, so it does not
     * trigger a recopy.
     */
    @Unique
    private MerchantOffers lastSeenOffersInstance = null;

    /**
     * Unfiltered copy of the villager's offers. While it is empty, no copy has been taken yet.
     */
    @Unique
    private MerchantOffers fullOffers = new MerchantOffers();

    /**
     * Starts at ALL for every new screen, unlike the search query, which is shared.
     */
    @Unique
    private FilterCategory currentFilter = FilterCategory.ALL;

    /**
     * Compute the card width from the free space to the right of the 276px wide merchant panel.
     * Uses 118px when there is room, the available width between 104 and 118px, and 104px otherwise.
     */
    @Unique
    private int getCardWidth() {
        // Example: leftPos 100 and width 520 give rightEdge 380 and available 136, so the width is
        // 118. Width 490 gives available 106, so 106 is used.
        int gap = 4;
        int rightEdge = leftPos + 276 + gap;   // right boundary of vanilla trading panel
        int available = width - rightEdge - gap;  // free px to the right of that panel
        if (available >= 118) return 118;  // enough space → use comfortable 118px width
        if (available >= 104)  return available;
        
        // Always return 104px minimum
        return 104;
    }

    /**
     * Puts the card just right of the panel at leftPos+280. When that would cross width-4 it
     * slides left over the panel, but never past 0. Example: width 400, leftPos 62, card width 104
     * gives min(342, 292) = 292.
     */
    @Unique
    private int getCardX() {
        int cardWidth = getCardWidth();
        return Math.max(0, Math.min(leftPos + 276 + 4, width - cardWidth - 4));
    }

    @Unique
    private int getCardY() {
        // Align vertically to topPos + 4
        return topPos + 4;
    }

    /**
     * Present only to satisfy the superclass constructor at compile time. Mixin merges members
     * into MerchantScreen and does not run this constructor.
     */
    public MerchantScreenMixin(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Runs after vanilla init, which also reruns on a window resize. The text boxes are built only
     * when a last-interacted villager is known. Their starting positions are set here, and
     * onExtractContents moves them every frame.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Clearing this makes the next extractContents copy the offers into fullOffers and apply
        // the filter. A rerun of init (a resize) keeps the copy, as the menu's list is filtered by
        // then.
        if (this.fullOffers.isEmpty()) this.lastSeenOffersInstance = null;
        Villager villager = ClientNameManager.getLastInteractedVillager();
        if (villager != null) {
            // After the first filtering pass, the menu's list may hold only matching offers. The
            // full copy is preferred so the trade cache sees every offer.
            ClientNameManager.cacheLibrarianTrades(villager, this.fullOffers.isEmpty() ? this.menu.getOffers() : this.fullOffers);

            // These must match the offsets that onExtractContents reapplies each frame (x+6, y+16,
            // width-12). Otherwise the boxes would jump on the first frame.
            int cardWidth = getCardWidth();
            int cardX = getCardX();
            int cardY = getCardY();
            int fieldX = cardX + 6;
            int fieldY = cardY + 16;
            int fieldW = cardWidth - 12;
            int fieldH = 16;

            this.nameInputField = new EditBox(this.font, fieldX, fieldY, fieldW, fieldH, Component.literal("Villager Name"));
            // Caps the nickname at 24 characters, the same cap the search box uses.
            this.nameInputField.setMaxLength(24);
            this.nameInputField.setBordered(true);
            this.nameInputField.setTextColor(0xFFFFFFFF);
            this.nameInputField.setTextShadow(false);
            this.nameInputField.setHint(Component.literal("Rename...").withStyle(ChatFormatting.DARK_GRAY));

            // Prefilled only when a custom name exists and its raw form is non-null. Otherwise the
            // box shows its hint.
            if (ClientNameManager.hasCustomName(villager)) {
                String rawName = ClientNameManager.getRawNickname(villager);
                if (rawName != null) {
                    this.nameInputField.setValue(rawName);
                }
            }

            // Fires on every keystroke and passes the text as typed, including an empty string
            // when the box is cleared.
            this.nameInputField.setResponder(text -> ClientNameManager.setCustomName(villager, text));
            addRenderableWidget(this.nameInputField);

            // Search Box below rename box
            int searchY = cardY + 38;
            this.searchField = new EditBox(this.font, fieldX, searchY, fieldW, fieldH, Component.literal("Search Book"));
            this.searchField.setMaxLength(24);
            this.searchField.setBordered(true);
            this.searchField.setTextColor(0xFFFFFFFF);
            this.searchField.setTextShadow(false);
            this.searchField.setHint(Component.literal("Search Book...").withStyle(ChatFormatting.DARK_GRAY));
            
            // The value is set before the responder is attached, so restoring the query here does
            // not run applyFilterAndSort before the offers have been copied into fullOffers.
            if (ClientNameManager.currentSearchQuery != null && !ClientNameManager.currentSearchQuery.isEmpty()) {
                this.searchField.setValue(ClientNameManager.currentSearchQuery);
            }
            // Each edit stores the query and rebuilds the menu's list at once. This also resets
            // scrolling and moves the selection.
            this.searchField.setResponder(text -> {
                ClientNameManager.currentSearchQuery = text;
                applyFilterAndSort();
            });
            addRenderableWidget(this.searchField);
        }
    }

    /**
     * Draws the card backdrop after the vanilla background, so the text and widgets drawn later
     * sit on top of it. With the sidebar off and no view open, only the two small buttons appear,
     * with no backdrop.
     */
    @Inject(method = "extractBackground", at = @At("TAIL"))
    private void onExtractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Villager villager = ClientNameManager.getLastInteractedVillager();
        if (villager == null) return;

        int cardX = getCardX();
        int cardY = getCardY();
        int cardWidth = getCardWidth();
        // The 180px card height is repeated in the contents and click hooks. All three must agree
        // or the buttons below the card drift from their hit boxes.
        int cardHeight = 180;

        boolean hasPanel = ClientNameManager.getSettings().showPanel;

        if (hasPanel || settingsOpened || statsOpened) {
            drawGlassCard(guiGraphics, cardX, cardY, cardWidth, cardHeight);
        }
    }

    /**
     * Per frame, in this order: reposition the text boxes, copy any new offer list and refilter
     * it, draw star and overlay decorations on the seven visible rows, draw the Config and Stats
     * buttons, draw the open card view, then draw the filter tabs.
     */
    @Inject(method = "extractContents", at = @At("TAIL"))
    private void onExtractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        Villager villager = ClientNameManager.getLastInteractedVillager();
        if (villager == null) return;

        boolean hasPanel = ClientNameManager.getSettings().showPanel;
        int cardX = getCardX();
        int cardY = getCardY();
        int cardWidth = getCardWidth();
        int cardHeight = 180;

        // The boxes track the card every frame because its x and width depend on the current
        // screen width. They are hidden while the sidebar is off or either view is open.
        if (this.nameInputField != null) {
            this.nameInputField.setX(cardX + 6);
            this.nameInputField.setY(cardY + 16);
            this.nameInputField.setWidth(cardWidth - 12);
            this.nameInputField.visible = hasPanel && !settingsOpened && !statsOpened;
        }
        if (this.searchField != null) {
            this.searchField.setX(cardX + 6);
            this.searchField.setY(cardY + 38);
            this.searchField.setWidth(cardWidth - 12);
            this.searchField.visible = hasPanel && !settingsOpened && !statsOpened;
        }

        MerchantOffers offers = this.menu.getOffers();

        // An empty list skips the copy, so fullOffers stays empty until offers arrive, and the
        // tabs stay hidden until then.
        if (offers != null && !offers.isEmpty()) {
            // Runs on the first frame with offers and whenever the menu gets a new list instance.
            // The copy must happen before applyFilterAndSort, which clears the menu's list and
            // refills it only from fullOffers.
            if (offers != this.lastSeenOffersInstance) {
                this.lastSeenOffersInstance = offers;
                ClientNameManager.cacheLibrarianTrades(villager, offers);
                this.fullOffers.clear();
                this.fullOffers.addAll(offers);
                applyFilterAndSort();
            }

            // Mirrors the seven vanilla rows. Row i shows offer scrollOff+i at y = topPos+16+20i.
            // Example: scrollOff 2 puts offer 2 in row 0 at topPos+16 and offer 8 in row 6 at
            // topPos+136.
            for (int i = 0; i < 7; i++) {
                int tradeIndex = i + this.scrollOff;
                if (tradeIndex >= offers.size()) {
                    break;
                }

                MerchantOffer offer = offers.get(tradeIndex);
                int buttonX = this.leftPos + 5;
                int buttonY = this.topPos + 16 + i * 20;
                // Favorites are keyed by the offer's position in the villager's original list, so
                // they survive filtering and sorting. An offer with no recorded index falls back
                // to its shown position.
                int origIndex = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(offer, tradeIndex);
                boolean isFavorite = ClientNameManager.isFavoriteTrade(villager, origIndex);

                // The star sits in a 16px strip just left of the panel, from leftPos-14 to
                // leftPos+2. The click hook tests the same bounds.
                boolean mouseInStar = mouseX >= this.leftPos - 14 && mouseX <= this.leftPos + 2 && mouseY >= buttonY && mouseY <= buttonY + 20;
                boolean mouseInButton = mouseX >= buttonX && mouseX <= buttonX + 88 && mouseY >= buttonY && mouseY <= buttonY + 20;

                // The translucent gold fill is inset by 1px, so the border drawn next covers the
                // outer pixel ring of the 88x20 row.
                if (isFavorite && ClientNameManager.getSettings().showFavoriteGlow) {
                    guiGraphics.fill(buttonX + 1, buttonY + 1, buttonX + 87, buttonY + 19, 0x22FFD700);
                    drawGoldBorder(guiGraphics, buttonX, buttonY, 88, 20);
                }

                // Red tint over an out-of-stock row, drawn after the glow, so a locked favorite
                // shows both.
                if (offer.isOutOfStock() && ClientNameManager.getSettings().showLockedOverlay) {
                    guiGraphics.fill(buttonX + 1, buttonY + 1, buttonX + 87, buttonY + 19, 0x44FF3333);
                }

                String starChar = isFavorite ? "★" : "☆";
                // Filled gold star for a favorite. An empty star greys slightly under the mouse as
                // a hover cue.
                int starColor = isFavorite ? 0xFFFFD700 : (mouseInStar ? 0xFFCCCCCC : 0xFFFFFFFF);
                guiGraphics.text(this.font, starChar, this.leftPos - 11, buttonY + 6, starColor, true);
            }
        }

        // With the sidebar off and no view open, the buttons sit at the card's top-left, Stats
        // 42px right of Config. Otherwise they sit below the card, right-aligned, with Stats 42px
        // left of Config. Example for card width 118: Config at cardX+76 and Stats at cardX+34,
        // both at cardY+184. onMouseClicked repeats this choice.
        if (!hasPanel && !settingsOpened && !statsOpened) {
            // Show buttons at the top when sidebar is closed
            int configBtnX = cardX + 4;
            int configBtnY = cardY + 4;
            int configBtnW = 38;
            int configBtnH = 12;
            boolean configHovered = mouseX >= configBtnX && mouseX <= configBtnX + configBtnW && mouseY >= configBtnY && mouseY <= configBtnY + configBtnH;
            drawCustomButton(guiGraphics, configBtnX, configBtnY, configBtnW, configBtnH, "Config", configHovered);

            int statsBtnX = configBtnX + 42;
            int statsBtnY = cardY + 4;
            int statsBtnW = 38;
            int statsBtnH = 12;
            boolean statsHovered = mouseX >= statsBtnX && mouseX <= statsBtnX + statsBtnW && mouseY >= statsBtnY && mouseY <= statsBtnY + statsBtnH;
            drawCustomButton(guiGraphics, statsBtnX, statsBtnY, statsBtnW, statsBtnH, "Stats", statsHovered);
        } else {
            // Draw Config and Stats buttons side-by-side below the card
            int configBtnX = cardX + cardWidth - 42;
            int configBtnY = cardY + cardHeight + 4;
            int configBtnW = 38;
            int configBtnH = 12;
            boolean configHovered = mouseX >= configBtnX && mouseX <= configBtnX + configBtnW && mouseY >= configBtnY && mouseY <= configBtnY + configBtnH;
            // The open view's own button reads Back. Clicking it toggles that view shut.
            drawCustomButton(guiGraphics, configBtnX, configBtnY, configBtnW, configBtnH, settingsOpened ? "Back" : "Config", configHovered);

            int statsBtnX = configBtnX - 42;
            int statsBtnY = cardY + cardHeight + 4;
            int statsBtnW = 38;
            int statsBtnH = 12;
            boolean statsHovered = mouseX >= statsBtnX && mouseX <= statsBtnX + statsBtnW && mouseY >= statsBtnY && mouseY <= statsBtnY + statsBtnH;
            drawCustomButton(guiGraphics, statsBtnX, statsBtnY, statsBtnW, statsBtnH, statsOpened ? "Back" : "Stats", statsHovered);
        }

        // Rows are drawn at y+42, +58, +78 and +94. The click bands in onMouseClicked (38–52,
        // 54–68, 74–88, 90–104) each cover one row across the full card width.
        if (settingsOpened) {
            guiGraphics.text(this.font, "Settings", cardX + 8, cardY + 6, 0xFF55FFFF, false);
            guiGraphics.fill(cardX + 6, cardY + 34, cardX + cardWidth - 6, cardY + 35, 0x22FFFFFF);

            // Sidebar
            boolean panelVal = ClientNameManager.getSettings().showPanel;
            // Checkboxes are right-aligned 22px from the card edge: green [X] when on, red [ ]
            // when off.
            guiGraphics.text(this.font, "Show Sidebar", cardX + 8, cardY + 42, 0xFFFFFFFF, false);
            String panelCheck = panelVal ? "[X]" : "[ ]";
            int panelColor = panelVal ? 0xFF55FF55 : 0xFFFF5555;
            guiGraphics.text(this.font, panelCheck, cardX + cardWidth - 22, cardY + 42, panelColor, false);

            // Names
            boolean namesVal = ClientNameManager.getSettings().alwaysShowNames;
            guiGraphics.text(this.font, "Always Names", cardX + 8, cardY + 58, 0xFFFFFFFF, false);
            String namesCheck = namesVal ? "[X]" : "[ ]";
            int namesColor = namesVal ? 0xFF55FF55 : 0xFFFF5555;
            guiGraphics.text(this.font, namesCheck, cardX + cardWidth - 22, cardY + 58, namesColor, false);

            guiGraphics.fill(cardX + 6, cardY + 72, cardX + cardWidth - 6, cardY + 73, 0x22FFFFFF);

            // Favorite Glow
            boolean glowVal = ClientNameManager.getSettings().showFavoriteGlow;
            guiGraphics.text(this.font, "Favorite Glow", cardX + 8, cardY + 78, 0xFFFFFFFF, false);
            String glowCheck = glowVal ? "[X]" : "[ ]";
            int glowColor = glowVal ? 0xFF55FF55 : 0xFFFF5555;
            guiGraphics.text(this.font, glowCheck, cardX + cardWidth - 22, cardY + 78, glowColor, false);

            // Locked Overlay
            boolean tintVal = ClientNameManager.getSettings().showLockedOverlay;
            guiGraphics.text(this.font, "Red Locked", cardX + 8, cardY + 94, 0xFFFFFFFF, false);
            String tintCheck = tintVal ? "[X]" : "[ ]";
            int tintColor = tintVal ? 0xFF55FF55 : 0xFFFF5555;
            guiGraphics.text(this.font, tintCheck, cardX + cardWidth - 22, cardY + 94, tintColor, false);

            guiGraphics.fill(cardX + 6, cardY + 107, cardX + cardWidth - 6, cardY + 108, 0x22FFFFFF);
            guiGraphics.text(this.font, "Click options", cardX + 8, cardY + 114, 0x88FFFFFF, false);
            guiGraphics.text(this.font, "to toggle", cardX + 8, cardY + 124, 0x88FFFFFF, false);
            guiGraphics.text(this.font, "behavior.", cardX + 8, cardY + 134, 0x88FFFFFF, false);
        } else if (statsOpened) {
            // Values come from TradeStatsManager, which tickAutoTrade feeds through recordTrades.
            guiGraphics.text(this.font, "Global Stats", cardX + 8, cardY + 6, 0xFFFFD700, false);
            guiGraphics.fill(cardX + 6, cardY + 20, cardX + cardWidth - 6, cardY + 21, 0x22FFFFFF);

            TradeStatsManager.ServerStats stats = TradeStatsManager.getCurrentStats();
            
            guiGraphics.item(new ItemStack(Items.EMERALD), cardX + 8, cardY + 28);
            guiGraphics.text(this.font, "Spent:", cardX + 28, cardY + 30, 0xFFFFFFFF, false);
            guiGraphics.text(this.font, String.valueOf(stats.emeraldsSpent), cardX + 28, cardY + 40, 0xFFFF5555, false);

            guiGraphics.item(new ItemStack(Items.EMERALD), cardX + 8, cardY + 58);
            guiGraphics.text(this.font, "Earned:", cardX + 28, cardY + 60, 0xFFFFFFFF, false);
            guiGraphics.text(this.font, String.valueOf(stats.emeraldsEarned), cardX + 28, cardY + 70, 0xFF55FF55, false);

            guiGraphics.item(new ItemStack(Items.ENCHANTED_BOOK), cardX + 8, cardY + 88);
            guiGraphics.text(this.font, "Books:", cardX + 28, cardY + 90, 0xFFFFFFFF, false);
            guiGraphics.text(this.font, String.valueOf(stats.booksAcquired), cardX + 28, cardY + 100, 0xFF55FFFF, false);

            guiGraphics.item(new ItemStack(Items.BELL), cardX + 8, cardY + 118);
            guiGraphics.text(this.font, "Trades:", cardX + 28, cardY + 120, 0xFFFFFFFF, false);
            guiGraphics.text(this.font, String.valueOf(stats.tradesCompleted), cardX + 28, cardY + 130, 0xFFFFD700, false);

            guiGraphics.fill(cardX + 6, cardY + 150, cardX + cardWidth - 6, cardY + 151, 0x22FFFFFF);
            guiGraphics.text(this.font, "World lifetime", cardX + 8, cardY + 156, 0x88FFFFFF, false);
            guiGraphics.text(this.font, "trading data.", cardX + 8, cardY + 166, 0x88FFFFFF, false);
        } else if (hasPanel) {
            // Default sidebar view: rename and search boxes at the top, then profession, level,
            // type, position, health, price diagnostics, funds and the Auto Trade button.
            VillagerData villagerData = villager.getVillagerData();
            Holder<VillagerProfession> professionHolder = villagerData.profession();
            VillagerProfession profession = professionHolder.value();
            int level = villagerData.level();

            guiGraphics.text(this.font, "Rename", cardX + 8, cardY + 6, 0xFF55FFFF, false);
            guiGraphics.fill(cardX + 6, cardY + 56, cardX + cardWidth - 6, cardY + 57, 0x22FFFFFF);

            // A missing translation makes the component return its own key, which is detected by
            // the key prefix. The registry path is then capitalised instead, for example librarian
            // becomes Librarian.
            String profPath = BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession).getPath();
            String profName = Component.translatable("entity.minecraft.villager." + profPath).getString();
            if (profName.startsWith("entity.minecraft.villager.")) {
                profName = profPath.substring(0, 1).toUpperCase() + profPath.substring(1);
            }

            // Uses the same key-prefix check, with English fallbacks for levels 1 to 5. Any other
            // level keeps the untranslated key text.
            String levelName = Component.translatable("merchant.level." + level).getString();
            if (levelName.startsWith("merchant.level.")) {
                levelName = switch (level) {
                    case 1 -> "Novice";
                    case 2 -> "Apprentice";
                    case 3 -> "Journeyman";
                    case 4 -> "Expert";
                    case 5 -> "Master";
                    default -> levelName;
                };
            }

            // Grey, white, yellow, green, cyan for levels 1 to 5. Any other level stays white.
            int levelColor = 0xFFFFFFFF;
            switch (level) {
                case 1: levelColor = 0xFFAAAAAA; break;
                case 2: levelColor = 0xFFFFFFFF; break;
                case 3: levelColor = 0xFFFFFF55; break;
                case 4: levelColor = 0xFF55FF55; break;
                case 5: levelColor = 0xFF55FFFF; break;
            }

            // Capitalises the villager type's registry path, for example plains becomes Plains.
            String biomePath = BuiltInRegistries.VILLAGER_TYPE.getKey(villagerData.type().value()).getPath();
            String biomeName = biomePath.substring(0, 1).toUpperCase() + biomePath.substring(1);

            guiGraphics.text(this.font, profName, cardX + 8, cardY + 60, 0xFFFFD700, false);
            guiGraphics.text(this.font, levelName + " (" + biomeName + ")", cardX + 8, cardY + 70, levelColor, false);

            // floor rather than a cast, so negative coordinates round down: -0.5 shows as -1, not
            // 0.
            int vx = (int) Math.floor(villager.getX());
            int vy = (int) Math.floor(villager.getY());
            int vz = (int) Math.floor(villager.getZ());
            String locText = vx + ", " + vy + ", " + vz;
            guiGraphics.text(this.font, "Pos: " + locText, cardX + 8, cardY + 80, 0xFFBBBBBB, false);

            guiGraphics.fill(cardX + 6, cardY + 90, cardX + cardWidth - 6, cardY + 91, 0x22FFFFFF);

            float health = villager.getHealth();
            float maxHealth = villager.getMaxHealth();
            String hpText = String.format("HP: %.1f/%.1f", health, maxHealth);
            // Green at full health, yellow when damaged but above 6, red at 6 or below.
            int hpColor = 0xFF55FF55;
            if (health < maxHealth) {
                hpColor = health <= 6.0f ? 0xFFFF5555 : 0xFFFFFF55;
            }
            guiGraphics.text(this.font, hpText, cardX + 8, cardY + 95, hpColor, false);

            guiGraphics.fill(cardX + 6, cardY + 106, cardX + cardWidth - 6, cardY + 107, 0x22FFFFFF);

            // Only the first cost is compared with its base count, and only over the menu's
            // current list, so a filter or search narrows these totals. Example: base 10 and
            // current 14 add 4 inflation over base 10, giving +40%. Base 10 and current 7 add 3
            // savings at 30% off. Integer division truncates, so 1 off 3 shows 33%.
            int totalInflation = 0;
            int totalBaseOfInflated = 0;
            int totalSavings = 0;
            int bestDiscountPct = 0;
            if (offers != null) {
                for (MerchantOffer offer : offers) {
                    ItemStack costA = offer.getCostA();
                    ItemStack baseCostA = offer.getBaseCostA();
                    int current = costA.getCount();
                    int base = baseCostA.getCount();

                    if (current > base) {
                        totalInflation += (current - base);
                        // Inflation from an offer whose base is 0 still counts toward
                        // totalInflation but adds nothing to the divisor.
                        if (base > 0) totalBaseOfInflated += base;
                    }
                    if (current < base && base > 0) {
                        totalSavings += (base - current);
                        int discount = base - current;
                        int pct = (discount * 100) / base;
                        if (pct > bestDiscountPct) bestDiscountPct = pct;
                    }
                }
            }

            guiGraphics.text(this.font, "Diagnostics", cardX + 8, cardY + 111, 0x88FFFFFF, false);
            if (totalInflation > 0) {
                // Guards the division. When every inflated offer had base 0, the percentage shows
                // +0%.
                int inflationPct = totalBaseOfInflated > 0 ? (totalInflation * 100) / totalBaseOfInflated : 0;
                guiGraphics.text(this.font, "Inflation: +" + inflationPct + "%", cardX + 8, cardY + 120, 0xFFFF5555, false);
            } else {
                guiGraphics.text(this.font, "Inflation: None", cardX + 8, cardY + 120, 0xFF55FF55, false);
            }

            if (totalSavings > 0) {
                guiGraphics.text(this.font, "Savings: " + totalSavings + " Em", cardX + 8, cardY + 130, 0xFF55FF55, false);
            } else {
                guiGraphics.text(this.font, "Savings: None", cardX + 8, cardY + 130, 0xFFBBBBBB, false);
            }

            // Scans every inventory slot and counts an emerald block as 9 emeralds. Example: 20
            // emeralds and 3 blocks give 47.
            int emeralds = 0;
            int blocks = 0;
            Inventory inv = Minecraft.getInstance().player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.is(Items.EMERALD)) {
                    emeralds += stack.getCount();
                } else if (stack.is(Items.EMERALD_BLOCK)) {
                    blocks += stack.getCount();
                }
            }
            int totalEq = emeralds + (blocks * 9);
            guiGraphics.text(this.font, "Funds: " + totalEq + " Em", cardX + 8, cardY + 140, 0xFF55FF55, false);

            guiGraphics.fill(cardX + 6, cardY + 149, cardX + cardWidth - 6, cardY + 150, 0x22FFFFFF);

            int totalOffers = offers != null ? offers.size() : 0;
            // The best discount overrides the trade count. Its green channel pulses between 145
            // and 255 on a sine of wall-clock milliseconds, about once every 1047 ms (2π / 0.006).
            if (bestDiscountPct > 0) {
                long sysTime = System.currentTimeMillis();
                int greenVal = 200 + (int) (55 * Math.sin(sysTime * 0.006));
                int dealColor = 0xFF330000 | (greenVal << 8) | 0x33;
                guiGraphics.text(this.font, "Deal: -" + bestDiscountPct + "% off!", cardX + 8, cardY + 153, dealColor, false);
            } else {
                guiGraphics.text(this.font, "Trades: " + totalOffers, cardX + 8, cardY + 153, 0x88FFFFFF, false);
            }

            // Auto-Trade toggle button near the bottom of the sidebar
            int autoBtnX = cardX + 6;
            // Same rectangle as the Auto Trade hit box in onMouseClicked: 14px high, inset 6px on
            // each side, at cardY+162.
            int autoBtnY = cardY + 162;
            int autoBtnW = cardWidth - 12;
            int autoBtnH = 14;
            boolean autoBtnHovered = mouseX >= autoBtnX && mouseX <= autoBtnX + autoBtnW && mouseY >= autoBtnY && mouseY <= autoBtnY + autoBtnH;

            MerchantOffer currentOffer = null;
            // shopItem indexes the shown list, which can be empty after filtering, so it is
            // range-checked.
            if (offers != null && this.shopItem >= 0 && this.shopItem < offers.size()) {
                currentOffer = offers.get(this.shopItem);
            }
            // The button greys out with no valid selection or an out-of-stock offer. A click on it
            // is still consumed.
            boolean canTrade = currentOffer != null && !currentOffer.isOutOfStock();

            String btnText = "Auto Trade";
            int bgColor = canTrade ? (autoBtnHovered ? 0xAA00AA00 : 0xAA008000) : 0xAA444444;
            int borderColor = canTrade ? (autoBtnHovered ? 0xFF55FF55 : 0xFF00AA00) : 0xFF666666;
            int textColor = canTrade ? 0xFFFFFFFF : 0xFFAAAAAA;

            // While running, the running look replaces the greyed or green one. Hovering shows
            // Stop because a click toggles it off.
            if (autoTradingActive) {
                btnText = autoBtnHovered ? "Stop" : "Trading...";
                bgColor = autoBtnHovered ? 0xAA800000 : 0xAA0055AA;
                borderColor = autoBtnHovered ? 0xFFFF5555 : 0xFF0088FF;
                textColor = 0xFFFFFFFF;
            }

            drawCustomButtonWithColor(guiGraphics, autoBtnX, autoBtnY, autoBtnW, autoBtnH, btnText, autoBtnHovered, bgColor, borderColor, textColor);
        }

        // Render Filter Tabs
        if (hasPanel && this.fullOffers != null && !this.fullOffers.isEmpty()) {
            int startX = this.leftPos + 6;
            int tabY = this.topPos - 22;
            int i = 0;
            FilterCategory hoveredTab = null;
            for (FilterCategory cat : FilterCategory.values()) {
                int tabX = startX + i * 22;
                boolean hovered = mouseX >= tabX && mouseX <= tabX + 20 && mouseY >= tabY && mouseY <= tabY + 20;
                boolean active = this.currentFilter == cat;

                int bgColor = active ? 0xAA00AA00 : (hovered ? 0xAA555555 : 0xAA101010);
                int borderColor = active ? 0xFF55FF55 : (hovered ? 0xFFFFFFFF : 0x33FFFFFF);

                guiGraphics.fill(tabX, tabY, tabX + 20, tabY + 20, bgColor);
                guiGraphics.fill(tabX, tabY, tabX + 20, tabY + 1, borderColor);
                guiGraphics.fill(tabX, tabY + 19, tabX + 20, tabY + 20, borderColor);
                guiGraphics.fill(tabX, tabY, tabX + 1, tabY + 20, borderColor);
                guiGraphics.fill(tabX + 19, tabY, tabX + 20, tabY + 20, borderColor);

                guiGraphics.item(new ItemStack(cat.icon), tabX + 2, tabY + 2);

                if (hovered) {
                    hoveredTab = cat;
                }
                i++;
            }
            if (hoveredTab != null) {
                guiGraphics.setTooltipForNextFrame(this.font, Component.literal(hoveredTab.label), mouseX, mouseY);
            }
        }
    }

    /**
     * Runs before vanilla. Setting the return value to true consumes a click on one of the added
     * controls, so the vanilla screen never sees it. A plain return lets the click fall through.
     * Checks go in order: Config and Stats buttons, settings rows, stars, Auto Trade, tabs.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(MouseButtonEvent event, boolean isDouble, CallbackInfoReturnable<Boolean> cir) {
        double mouseX = event.x();
        double mouseY = event.y();

        Villager villager = ClientNameManager.getLastInteractedVillager();
        if (villager == null) return;

        int cardX = getCardX();
        int cardY = getCardY();
        int cardWidth = getCardWidth();
        int cardHeight = 180;
        boolean hasPanel = ClientNameManager.getSettings().showPanel;

        // Must mirror the placement chosen in onExtractContents, or clicks would miss the drawn
        // buttons.
        int configBtnX;
        int configBtnY;
        int statsBtnX;
        int statsBtnY;
        if (!hasPanel && !settingsOpened && !statsOpened) {
            configBtnX = cardX + 4;
            configBtnY = cardY + 4;
            statsBtnX = configBtnX + 42;
            statsBtnY = cardY + 4;
        } else {
            configBtnX = cardX + cardWidth - 42;
            configBtnY = cardY + cardHeight + 4;
            statsBtnX = configBtnX - 42;
            statsBtnY = cardY + cardHeight + 4;
        }
        int configBtnW = 38;
        int configBtnH = 12;
        int statsBtnW = 38;
        int statsBtnH = 12;

        if (mouseX >= configBtnX && mouseX <= configBtnX + configBtnW && mouseY >= configBtnY && mouseY <= configBtnY + configBtnH) {
            // Opening settings closes stats. Closing it leaves stats as it was, which is already
            // off.
            settingsOpened = !settingsOpened;
            if (settingsOpened) statsOpened = false;
            playClickSound();
            cir.setReturnValue(true);
            return;
        }
        if (mouseX >= statsBtnX && mouseX <= statsBtnX + statsBtnW && mouseY >= statsBtnY && mouseY <= statsBtnY + statsBtnH) {
            statsOpened = !statsOpened;
            if (statsOpened) settingsOpened = false;
            playClickSound();
            cir.setReturnValue(true);
            return;
        }

        // Each row flips one setting and saves it immediately. Turning the sidebar off here keeps
        // the settings view open, and the buttons stay below the card until settings is closed.
        if (settingsOpened) {
            if (mouseX >= cardX && mouseX <= cardX + cardWidth && mouseY >= cardY + 38 && mouseY <= cardY + 52) {
                ClientNameManager.getSettings().showPanel = !ClientNameManager.getSettings().showPanel;
                ClientNameManager.saveSettings();
                playClickSound();
                cir.setReturnValue(true);
                return;
            }
            if (mouseX >= cardX && mouseX <= cardX + cardWidth && mouseY >= cardY + 54 && mouseY <= cardY + 68) {
                ClientNameManager.getSettings().alwaysShowNames = !ClientNameManager.getSettings().alwaysShowNames;
                ClientNameManager.saveSettings();
                playClickSound();
                cir.setReturnValue(true);
                return;
            }
            if (mouseX >= cardX && mouseX <= cardX + cardWidth && mouseY >= cardY + 74 && mouseY <= cardY + 88) {
                ClientNameManager.getSettings().showFavoriteGlow = !ClientNameManager.getSettings().showFavoriteGlow;
                ClientNameManager.saveSettings();
                playClickSound();
                cir.setReturnValue(true);
                return;
            }
            if (mouseX >= cardX && mouseX <= cardX + cardWidth && mouseY >= cardY + 90 && mouseY <= cardY + 104) {
                ClientNameManager.getSettings().showLockedOverlay = !ClientNameManager.getSettings().showLockedOverlay;
                ClientNameManager.saveSettings();
                playClickSound();
                cir.setReturnValue(true);
                return;
            }
        }

        // Handle clicking the favorite star buttons
        MerchantOffers offers = this.menu.getOffers();
        // A star click toggles the favorite under the offer's original index. It then sorts the
        // shown list in place, favorites first and otherwise by original index. Offers with no
        // recorded index sort as index 0.
        if (offers != null && !offers.isEmpty()) {
            for (int i = 0; i < 7; i++) {
                int tradeIndex = i + this.scrollOff;
                if (tradeIndex >= offers.size()) {
                    break;
                }
                int buttonY = this.topPos + 16 + i * 20;
                if (mouseX >= this.leftPos - 14 && mouseX <= this.leftPos + 2 && mouseY >= buttonY && mouseY <= buttonY + 20) {
                    MerchantOffer offer = offers.get(tradeIndex);
                    int origIndex = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(offer, tradeIndex);
                    ClientNameManager.toggleFavoriteTrade(villager, origIndex);
                    offers.sort((o1, o2) -> {
                        int idx1 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o1, 0);
                        int idx2 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o2, 0);
                        boolean fav1 = ClientNameManager.isFavoriteTrade(villager, idx1);
                        boolean fav2 = ClientNameManager.isFavoriteTrade(villager, idx2);
                        if (fav1 && !fav2) return -1;
                        if (!fav1 && fav2) return 1;
                        return Integer.compare(idx1, idx2);
                    });
                    playClickSound();
                    cir.setReturnValue(true);
                    return;
                }
            }
        }

        // Handle Auto Trade button click
        if (!settingsOpened && !statsOpened && hasPanel) {
            // The button only toggles when the selected row holds an in-stock offer. Every click
            // on it is consumed, so it never reaches the trade list beneath.
            int autoBtnX = cardX + 6;
            int autoBtnY = cardY + 162;
            int autoBtnW = cardWidth - 12;
            int autoBtnH = 14;
            if (mouseX >= autoBtnX && mouseX <= autoBtnX + autoBtnW && mouseY >= autoBtnY && mouseY <= autoBtnY + autoBtnH) {
                if (offers != null && this.shopItem >= 0 && this.shopItem < offers.size()) {
                    MerchantOffer offer = offers.get(this.shopItem);
                    if (!offer.isOutOfStock()) {
                        playClickSound();
                        autoTradingActive = !autoTradingActive;
                    }
                }
                cir.setReturnValue(true);
                return;
            }
        }

        // Handle clicking Filter Tabs
        if (hasPanel && this.fullOffers != null && !this.fullOffers.isEmpty()) {
            // Tab hit boxes match the drawn tabs. Clicking the active tab does nothing but still
            // consumes the click.
            int startX = this.leftPos + 6;
            int tabY = this.topPos - 22;
            int i = 0;
            for (FilterCategory cat : FilterCategory.values()) {
                int tabX = startX + i * 22;
                if (mouseX >= tabX && mouseX <= tabX + 20 && mouseY >= tabY && mouseY <= tabY + 20) {
                    if (this.currentFilter != cat) {
                        this.currentFilter = cat;
                        applyFilterAndSort();
                        playClickSound();
                    }
                    cir.setReturnValue(true);
                    return;
                }
                i++;
            }
        }
    }

    /**
     * A blank or null query matches everything. Otherwise the trimmed, lower-cased query is tested
     * as a substring of the result's name, then of each stored enchantment (as on books), then of
     * each direct enchantment. Example: "mend" matches a book storing Mending even though its name
     * reads Enchanted Book.
     */
    @Unique
    private boolean matchesSearchQuery(MerchantOffer offer, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        String q = query.trim().toLowerCase();

        ItemStack result = offer.getResult();
        if (result.getHoverName().getString().toLowerCase().contains(q)) return true;

        ItemEnchantments enchants = result.get(DataComponents.STORED_ENCHANTMENTS);
        if (enchants != null) {
            for (Holder<Enchantment> ench : enchants.keySet()) {
                if (ench.value().description().getString().toLowerCase().contains(q)) return true;
            }
        }

        ItemEnchantments itemEnchants = result.get(DataComponents.ENCHANTMENTS);
        if (itemEnchants != null) {
            for (Holder<Enchantment> ench : itemEnchants.keySet()) {
                if (ench.value().description().getString().toLowerCase().contains(q)) return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the menu's own list in place from fullOffers, so the list instance stays the same
     * and onExtractContents does not recopy. The selected offer is captured before the clear so it
     * can be found again afterwards. Sorting only happens while the villager is known, and
     * scrolling restarts at the top.
     */
    @Unique
    private void applyFilterAndSort() {
        MerchantOffers offers = this.menu.getOffers();
        MerchantOffer selected = this.shopItem >= 0 && this.shopItem < offers.size() ? offers.get(this.shopItem) : null;
        offers.clear();
        Villager villager = ClientNameManager.getLastInteractedVillager();

        for (MerchantOffer offer : this.fullOffers) {
            if (this.currentFilter.matches(offer) && matchesSearchQuery(offer, ClientNameManager.currentSearchQuery)) {
                offers.add(offer);
            }
        }

        if (villager != null) {
            offers.sort((o1, o2) -> {
                int idx1 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o1, 0);
                int idx2 = ClientNameManager.ORIGINAL_INDEXES.getOrDefault(o2, 0);
                boolean fav1 = ClientNameManager.isFavoriteTrade(villager, idx1);
                boolean fav2 = ClientNameManager.isFavoriteTrade(villager, idx2);
                if (fav1 && !fav2) return -1;
                if (!fav1 && fav2) return 1;
                return Integer.compare(idx1, idx2);
            });
        }

        this.scrollOff = 0;
        // The selection follows its offer into the rebuilt list, or goes to the first row.
        this.shopItem = Math.max(0, offers.indexOf(selected));
        // Tells the menu which row is now selected after the indexes shift.
        this.menu.setSelectionHint(this.shopItem);
    }

    /**
     * Counts client ticks down. tickAutoTrade sets it to 3 while waiting for a result and to 10
     * after a batch.
     */
    @Unique
    private int autoTradeCooldown = 0;

    /**
     * The countdown happens before the check, so a cooldown of 10 set on tick t lets tickAutoTrade
     * run again on tick t+10.
     */
    @Override
    protected void containerTick() {
        super.containerTick();
        if (autoTradeCooldown > 0) {
            autoTradeCooldown--;
        }

        if (autoTradingActive && autoTradeCooldown <= 0) {
            tickAutoTrade();
        }
    }

    /**
     * Repeats the selected offer up to 64 times in one tick. Each pass refills the input slots
     * when needed, shift-clicks the result and records stats. It stops for good on an invalid
     * selection, an exhausted offer, missing ingredients or a full inventory. It waits 3 ticks
     * when the result slot is still empty. The offer is read once, so it stays fixed for the whole
     * tick.
     */
    @Unique
    private void tickAutoTrade() {
        MerchantOffers offers = this.menu.getOffers();
        // A filter or search can empty the list or move the selection out of range, which ends
        // auto trading.
        if (offers == null || this.shopItem < 0 || this.shopItem >= offers.size()) {
            autoTradingActive = false;
            return;
        }

        MerchantOffer offer = offers.get(this.shopItem);
        
        // Repeat trades in a single tick, up to 64 per batch
        int maxBatch = 64;
        int tradesDone = 0;
        while (autoTradingActive && tradesDone < maxBatch) {
            if (offer.isOutOfStock()) {
                autoTradingActive = false;
                break;
            }

            // Determine if slots are satisfied. If not, move from inventory.
            ItemStack inputA = this.menu.getSlot(0).getItem();
            // Slot 0 and slot 1 are the merchant's input slots, compared against the offer's two
            // costs.
            ItemStack inputB = this.menu.getSlot(1).getItem();
            if (!offer.satisfiedBy(inputA, inputB)) {
                // Not satisfied. Have the player got the ingredients in inventory?
                if (!playerHasIngredients(offer)) {
                    autoTradingActive = false;
                    break;
                }

                // Feed vanilla mechanisms to move items from inventory to menu slot
                this.menu.setSelectionHint(this.shopItem);
                this.menu.tryMoveItems(this.shopItem);
                this.minecraft.getConnection().send(new ServerboundSelectTradePacket(this.shopItem));
            }

            // Output Slot (2)
            ItemStack result = this.menu.getSlot(2).getItem();
            // An empty result usually means the slots have not filled yet. If a trade already ran
            // this tick, the 10-tick cooldown at the end overrides this 3.
            if (result.isEmpty()) {
                // Wait for ingredients to copy or fail (will do next tick)
                autoTradeCooldown = 3;
                break;
            }

            // Is inventory full?
            if (isPlayerInventoryFull(result)) {
                autoTradingActive = false;
                break;
            }

            // Calculate how many trades we can execute based on actual items currently in the menu slots.
            ItemStack slotA = this.menu.getSlot(0).getItem();
            // Estimates the trades the filled slots can pay for. Example: cost 24 paper with 64 in
            // slot 0 gives 2, an empty second cost gives 64, and 3 of 16 uses gives 13, so 2
            // trades are recorded.
            ItemStack slotB = this.menu.getSlot(1).getItem();

            int maxBySlotA = offer.getCostA().isEmpty() ? 64 : (slotA.getCount() / offer.getCostA().getCount());
            int maxBySlotB = offer.getCostB().isEmpty() ? 64 : (slotB.getCount() / offer.getCostB().getCount());
            int maxAllowedByVillager = offer.getMaxUses() - offer.getUses();

            int batchSize = Math.min(maxAllowedByVillager, Math.min(maxBySlotA, maxBySlotB));

            if (batchSize > 0) {
                TradeStatsManager.recordTrades(batchSize, offer.getCostA(), offer.getCostB(), offer.getResult());
            }

            // Quick-move the result slot into the inventory
            this.minecraft.gameMode.handleContainerInput(this.menu.containerId, 2, 0, ContainerInput.QUICK_MOVE, this.minecraft.player);

            // The quick-move on slot 2 goes through gameMode, so the server sees the click. Each
            // pass counts once toward the 64 cap, whatever batchSize was.
            tradesDone++;
        }

        // Wait 10 client ticks before the next batch
        if (tradesDone > 0) {
            // A 10-tick pause only after at least one pass. A pass that broke out early keeps
            // whatever cooldown it set, or none.
            autoTradeCooldown = 10;
        }
    }

    /**
     * Checks for one trade's worth of ingredients. It counts inventory stacks with the same item
     * and components, plus anything already in the input slots. A first cost of count 0 or less
     * always passes. The second cost is checked only when it is non-empty.
     */
    @Unique
    private boolean playerHasIngredients(MerchantOffer offer) {
        ItemStack costA = offer.getCostA();
        ItemStack costB = offer.getCostB();

        // Counts required by the offer
        int countANeeded = costA.getCount();
        // An empty second cost makes countBNeeded 0, and the check below skips it anyway.
        int countBNeeded = costB.getCount();

        if (countANeeded <= 0) return true;

        int countAInInv = 0;
        int countBInInv = 0;
        Inventory inv = this.minecraft.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty()) {
                if (ItemStack.isSameItemSameComponents(stack, costA)) {
                    countAInInv += stack.getCount();
                } else if (!costB.isEmpty() && ItemStack.isSameItemSameComponents(stack, costB)) {
                    countBInInv += stack.getCount();
                }
            }
        }

        // Add what is already in menu slots 0 and 1
        ItemStack slotA = this.menu.getSlot(0).getItem();
        // Slot 0 is only compared with costA and slot 1 only with costB, matching how the merchant
        // slots are paired.
        ItemStack slotB = this.menu.getSlot(1).getItem();
        if (!slotA.isEmpty() && ItemStack.isSameItemSameComponents(slotA, costA)) {
            countAInInv += slotA.getCount();
        }
        if (!costB.isEmpty() && !slotB.isEmpty() && ItemStack.isSameItemSameComponents(slotB, costB)) {
            countBInInv += slotB.getCount();
        }

        if (countAInInv < countANeeded) return false;
        if (!costB.isEmpty() && countBInInv < countBNeeded) return false;
        return true;
    }

    @Unique
    private boolean isPlayerInventoryFull(ItemStack result) {
        if (result.isEmpty()) return false;
        Inventory inv = this.minecraft.player.getInventory();
        // Only check main inventory (27 slots) + hotbar (9 slots) = 36. Hotbar is 0-8, main is 9-35.
        for (int i = 0; i < 36; i++) {
            // The inventory counts as not full at the first empty slot, or at a matching stack
            // that can take the whole result count. Example: an enchanted book stacks to 1, so it
            // only fits in an empty slot.
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) return false;
            if (ItemStack.isSameItemSameComponents(stack, result) && (stack.getCount() + result.getCount() <= stack.getMaxStackSize())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays the standard UI button click at pitch 1.0 through the client sound manager.
     */
    @Unique
    private void playClickSound() {
        SimpleSoundInstance sound = SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f);
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    /**
     * Four 1px fills along the inside edges, so the border takes the outer pixel ring of the
     * width-by-height box rather than growing it.
     */
    @Unique
    private void drawGoldBorder(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
        int color = 0xFFFFD700;
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * A translucent dark fill with a faint white 1px inner border. It is drawn behind every card
     * view.
     */
    @Unique
    private void drawGlassCard(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, 0xAA101010);
        int borderColor = 0x33FFFFFF;
        guiGraphics.fill(x, y, x + width, y + 1, borderColor);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, borderColor);
        guiGraphics.fill(x, y, x + 1, y + height, borderColor);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, borderColor);
    }

    /**
     * The caller supplies all three colors. Text is centred horizontally and offset by
     * (height-8)/2 for an 8px line, so a 14px button puts it 3px down.
     */
    @Unique
    private void drawCustomButtonWithColor(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, String text, boolean hovered, int backgroundColor, int borderColor, int textColor) {
        guiGraphics.fill(x, y, x + width, y + height, backgroundColor);
        guiGraphics.fill(x, y, x + width, y + 1, borderColor);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, borderColor);
        guiGraphics.fill(x, y, x + 1, y + height, borderColor);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, borderColor);
        guiGraphics.centeredText(this.font, text, x + width / 2, y + (height - 8) / 2, textColor);
    }

    /**
     * Fixed scheme: dark grey fill, a white border that turns cyan on hover, and white text that
     * turns green on hover. Text is centred the same way as in the colored variant.
     */
    @Unique
    private void drawCustomButton(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, String text, boolean hovered) {
        guiGraphics.fill(x, y, x + width, y + height, hovered ? 0xAA333333 : 0xAA1C1C1C);
        int borderColor = hovered ? 0xFF55FFFF : 0xFFFFFFFF;
        guiGraphics.fill(x, y, x + width, y + 1, borderColor);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, borderColor);
        guiGraphics.fill(x, y, x + 1, y + height, borderColor);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, borderColor);
        int textColor = hovered ? 0xFF55FF55 : 0xFFFFFFFF;
        guiGraphics.centeredText(this.font, text, x + width / 2, y + (height - 8) / 2, textColor);
    }

}
