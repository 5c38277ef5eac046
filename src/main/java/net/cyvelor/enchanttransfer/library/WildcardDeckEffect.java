package net.cyvelor.enchanttransfer.library;

import net.cyvelor.enchanttransfer.item.DeckKind;

/**
 * Base for deck effects whose pull is driven by the points their own
 * {@link #kind()} holds.
 */
public abstract class WildcardDeckEffect implements DeckEffect {
    /** Points at which the strength stops growing. */
    public static final int FULL_WILDCARD_POINTS = 64;

    /** The kind whose deck points drive this effect's pull. */
    protected abstract DeckKind kind();

    /** The {@code sqrt} ramp shared by every wildcard pull. */
    protected double strength(LibraryProfile profile) {
        // Example: 16 points gives 0.5, and 64 or more gives 1. Zero points gives 0, which
        // factorFor treats as neutral.
        return Math.min(1.0, Math.sqrt(profile.getPoints(kind()) / (double) FULL_WILDCARD_POINTS));
    }
}
