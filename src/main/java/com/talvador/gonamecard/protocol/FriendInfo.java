/*
 * Plain holder pairing a friend's id with a display name.
 */
package com.talvador.gonamecard.protocol;

public class FriendInfo {
    public String mFriendId;
    public String mFriendName;
}
