/*
 * Holds a serving cell's ids; the network code starts unset at -1.
 */
package com.talvador.location;

public class CellIDInfo {
	public int cellId;
	public int locationAreaCode;
	public int mobileNetworkCode = -1;
	public int mobileCountryCode;
	public String radioType;
}
