/*
 * Maps each ParseState constant's ordinal to a fixed case number from 1 to 3, so a switch can
 * branch on stable values; done keeps 0.
 */
package core;

// Holds the switch mapping for ParseState

final class StateMap {
    /**
     * Sized from the enum's constant count at load time, so any constant not set below reads as 0.
     */
    static final int[] stateOrdinals = new int[ParseState.values().length];
    static {
        try { stateOrdinals[ParseState.start.ordinal()] = 1; }
        catch (NoSuchFieldError e) { }
        try { stateOrdinals[ParseState.inBody.ordinal()] = 2; }
        catch (NoSuchFieldError e) { }
        try { stateOrdinals[ParseState.crRead.ordinal()] = 3; }
        catch (NoSuchFieldError e) { }
    }
}
