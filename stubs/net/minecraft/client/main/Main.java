// Stand-in of the game, not the game: its client main, the example start.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Starts the loader, makes a small single-player world and plays the player's actions read from
 * standard input, one a line, printing what the game shows after each:
 * use N, click X Y, shift-click X Y, type TEXT, key NAME (escape, enter, backspace, e), tick N.
 */
public class Main {
    /**
     * The game's main parses launch options and runs the window loop; this one instead reads
     * scripted actions from standard input and prints the resulting state as text.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = start("example");
        System.out.print(show(minecraft));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            act(minecraft, line.trim());
            System.out.print(show(minecraft));
        }
    }

    /**
     * The world: a librarian (1), an armorer (2) and a zombie villager being cured among 8 iron
     * bars and 2 beds (3); the player has emeralds and books.
     */
    public static Minecraft start(String levelId) throws Exception {
        Knot.start();
        Minecraft minecraft = new Minecraft(new User("Player"));
        Level level = new Level();
        Player player = new Player();
        player.getInventory().setItem(0, new ItemStack(Items.EMERALD, 64));
        player.getInventory().setItem(1, new ItemStack(Items.EMERALD, 40));
        player.getInventory().setItem(2, new ItemStack(Items.BOOK, 16));
        player.getInventory().setItem(3, new ItemStack(Items.EMERALD_BLOCK, 2));
        minecraft.joinSingleplayer(levelId, level, player);

        Villager librarian = villager(level, 1, VillagerType.PLAINS, VillagerProfession.LIBRARIAN, 3, 4.5, -2.5);
        librarian.getOffers().addAll(List.of(
                new MerchantOffer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD), 0, 16),
                new MerchantOffer(new ItemStack(Items.EMERALD, 24), new ItemStack(Items.BOOK), book("Mending", 1, 1), 0, 12),
                new MerchantOffer(new ItemStack(Items.EMERALD, 24), new ItemStack(Items.BOOK), book("Sharpness", 5, 5), 0, 12),
                new MerchantOffer(new ItemStack(Items.EMERALD, 16), new ItemStack(Items.BOOK), book("Efficiency", 4, 5), 12, 12)));
        librarian.getOffers().get(2).setSpecialPriceDiff(-6);
        Villager armorer = villager(level, 2, VillagerType.DESERT, VillagerProfession.ARMORER, 1, -7.2, 3);
        armorer.setHealth(5.5f);
        armorer.getOffers().addAll(List.of(
                new MerchantOffer(new ItemStack(Items.EMERALD, 7), ItemStack.EMPTY, new ItemStack(Items.IRON_CHESTPLATE), 0, 12),
                new MerchantOffer(new ItemStack(Items.EMERALD, 5), ItemStack.EMPTY, new ItemStack(Items.IRON_SWORD), 0, 12),
                new MerchantOffer(new ItemStack(Items.EMERALD, 4), ItemStack.EMPTY, new ItemStack(Items.IRON_PICKAXE), 0, 12),
                new MerchantOffer(new ItemStack(Items.EMERALD, 10), ItemStack.EMPTY, new ItemStack(Items.BELL), 0, 12)));
        armorer.getOffers().get(0).setSpecialPriceDiff(3);

        ZombieVillager zombie = level.addFreshEntity(new ZombieVillager(level, new UUID(0, 3)));
        zombie.setPos(20.5, 64, 20.5);
        zombie.addEffect(MobEffects.WEAKNESS);
        zombie.setConverting(true);
        for (int i = 0; i < 10; i++) {
            level.setBlock(new BlockPos(18 + i % 5, 64 + i / 5, 18), i < 8 ? Blocks.IRON_BARS : Blocks.RED_BED);
        }
        return minecraft;
    }

    private static Villager villager(Level level, int id, VillagerType type, VillagerProfession profession, int villagerLevel, double x, double z) {
        VillagerData data = new VillagerData(Holder.direct(type), Holder.direct(profession), villagerLevel);
        Villager villager = level.addFreshEntity(new Villager(level, new UUID(0, id), data));
        villager.setPos(x, 64, z);
        return villager;
    }

    public static ItemStack book(String enchantment, int level, int maxLevel) {
        ItemEnchantments enchantments = new ItemEnchantments();
        enchantments.put(Holder.direct(new Enchantment(enchantment, maxLevel)), level);
        return new ItemStack(Items.ENCHANTED_BOOK).with(DataComponents.STORED_ENCHANTMENTS, enchantments);
    }

    public static void act(Minecraft minecraft, String line) {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "use" -> {
                // The game finds the entity under the crosshair by a ray each frame; here "use N"
                // sets it directly to the Nth entity of the level's list, counted from 1.
                Entity entity = minecraft.level.getEntities().get(Integer.parseInt(arg) - 1);
                minecraft.crosshairPickEntity = entity;
                minecraft.gameMode.interact(minecraft.player, entity, InteractionHand.MAIN_HAND);
            }
            case "click", "shift-click" -> {
                String[] xy = arg.split(" ");
                minecraft.click(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), words[0].equals("shift-click"));
            }
            case "type" -> arg.chars().forEach(c -> minecraft.press(Character.isLetterOrDigit(c) ? Character.toUpperCase(c) : 0, (char) c));
            case "key" -> {
                switch (arg) {
                    case "escape" -> minecraft.press(KeyEvent.KEY_ESCAPE, (char) 0);
                    case "enter" -> minecraft.press(KeyEvent.KEY_ENTER, (char) 0);
                    case "backspace" -> minecraft.press(KeyEvent.KEY_BACKSPACE, (char) 0);
                    case "e" -> minecraft.press(KeyEvent.KEY_E, 'e');
                    default -> System.out.println("unknown key: " + arg);
                }
            }
            case "tick" -> {
                // The game ticks on its own twenty times a second; here time moves only when a
                // "tick N" line asks for it.
                for (int i = 0; i < Integer.parseInt(arg); i++) minecraft.tick();
            }
            default -> System.out.println("unknown action: " + line);
        }
    }

    /** Each entity with its name tag, the open screen's frame, then the inventory. */
    public static String show(Minecraft minecraft) {
        StringBuilder out = new StringBuilder();
        List<Entity> entities = minecraft.level.getEntities();
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            String tag = minecraft.nameTag(entity);
            out.append(String.format("entity %d: %s at %s, name tag: %s%n", i + 1, entity.getTypeName().getString(),
                    entity.blockPosition(), tag == null ? "none" : "\"" + tag + "\""));
        }
        if (minecraft.screen != null) {
            // The game draws a frame each moment; the first after a change can still show the old list.
            minecraft.render();
            out.append("screen:\n").append(minecraft.render().describe());
        }
        for (int i = 0; i < minecraft.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = minecraft.player.getInventory().getItem(i);
            if (!stack.isEmpty()) out.append("inventory ").append(i).append(": ").append(stack).append('\n');
        }
        return out.toString();
    }
}
