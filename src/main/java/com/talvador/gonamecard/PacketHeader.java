/*
 * Plain holder for reply header fields, read by NetHeaderToastHandler.
 */
package com.talvador.gonamecard;

class PacketHeader {

    int funId;
    int length;
    int reqType;
    int respType;
    int status;
    String msg;

}
