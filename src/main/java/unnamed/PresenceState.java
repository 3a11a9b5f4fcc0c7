/*
 * Two constants, Present and Hidden, with no fields or methods.
 */
package unnamed;

public enum PresenceState {
    Present, Hidden
}
