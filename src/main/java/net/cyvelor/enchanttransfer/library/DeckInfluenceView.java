package net.cyvelor.enchanttransfer.library;

/**
 * Internal bridge from table-roll mixins to the contextual library profile.
 */
public interface DeckInfluenceView {
    /**
     * The enchanttransfer$ prefix keeps these names apart from members of the class they are mixed
     * into.
     */
    boolean enchanttransfer$isDeckInfluenced(int option);

    /**
     * Whether the library's decks come short on point reserve.
     */
    boolean enchanttransfer$lacksReserve(int option);
}
