/*
 * Stand-in for the ZBar scanner's configuration keys (the ZBar library comes from no registry).
 * Only the keys ConnectSnapView sets.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
