/*
 * Registers two data component types in the built-in registry when the class loads: the deck
 * contents snapshot, which also caches its encoding, and a card's wear count. Both are saved with
 * the stack and synced to clients. The wear codec takes only positive integers, which is why
 * CardWear.setWorn removes the component at zero.
 */
package net.cyvelor.enchanttransfer.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class ModDataComponents {

    /** The card deck contents snapshot, persisted on the deck stack. */
    public static final DataComponentType<DeckContents> DECK_CONTENTS = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("enchanttransfer", "deck_contents"),
            DataComponentType.<DeckContents>builder()
                    .persistent(DeckContents.CODEC)
                    .networkSynchronized(DeckContents.STREAM_CODEC)
                    .cacheEncoding()
                    .build());

    /** Wear recorded on a magic card, in units of 1/1000 point; absent while fresh. */
    public static final DataComponentType<Integer> CARD_WEAR = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("enchanttransfer", "card_wear"),
            DataComponentType.<Integer>builder()
                    .persistent(ExtraCodecs.POSITIVE_INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    private ModDataComponents() {
    }

    /**
     * Empty on purpose: calling it loads the class, which runs both static registrations in
     * declaration order.
     */
    public static void init() {
        // Triggers static registration.
    }
}
