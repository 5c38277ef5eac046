/*
 * Starts a new server before every test, fetches its overworld and adds one player to it.
 * Subclasses share these three fields and helpers that build magic cards and decks and make the
 * player use the main-hand item on a block face.
 */
package net.cyvelor.enchanttransfer;

import net.cyvelor.enchanttransfer.item.DeckKind;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;

/** Set-up shared by the tests: a freshly started stand-in server with its overworld and one player. */
public abstract class ModTest {
    /**
     * Reassigned by startServer before each test, so no state carries over between tests.
     */
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void startServer() {
        server = MinecraftServer.start();
        level = server.overworld();
        // The player is added to the overworld so that item use and menu opening act on the level
        // the tests inspect.
        player = new ServerPlayer(level, "tester");
        level.addNewPlayer(player);
    }

    /**
     * Identifier.parse falls back to the minecraft namespace, so "sharpness" resolves to a vanilla
     * enchantment. The mod's own enchantments need the "enchanttransfer:" prefix. An id missing
     * from the registry throws.
     */
    protected Holder<Enchantment> enchantment(String id) {
        return server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)));
    }

    /** {@code count} magic cards of the enchantment at the level, e.g. {@code card("sharpness", 3, 1)}. */
    protected ItemStack card(String enchantment, int level, int count) {
        ItemStack card = new ItemStack(EnchantTransferMod.MAGIC_CARD, count);
        // The card holds one stored enchantment, the shape MagicCardItem reads back. For example,
        // card("sharpness", 3, 1) gives levelOf 3 and pointsOf 1 << 2 = 4.
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        stored.set(enchantment(enchantment), level);
        card.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        return card;
    }

    /** The player uses the item in the main hand on the given face of the block at {@code pos}. */
    protected InteractionResult useOn(BlockPos pos, Direction face) {
        // The hit point is the block's centre and the hit is marked outside the block, as an
        // ordinary click on that face would be.
        return player.useItemOn(player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false));
    }

    protected static ItemStack deck(DeckKind kind) {
        // Looks the deck up by the same id EnchantTransferMod registered it under, so it returns
        // the registered CardDeckItem for that kind.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(EnchantTransferMod.cardDeckId(kind)));
    }
}
