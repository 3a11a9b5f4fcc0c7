/*
 * Stand-in for the ZBar scanner wrapper's constants interface (the wrapper comes from no
 * registry). ConnectSnapView implements it but reads none of its constants, so it holds none.
 */
package com.dm.zbar.android.scanner;

public interface ZBarConstants {
}
