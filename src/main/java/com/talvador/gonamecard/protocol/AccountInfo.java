/*
 * Plain holder of an account's id, display name and type code.
 */
package com.talvador.gonamecard.protocol;

public class AccountInfo {
    public String mAccountId;
    public String mAccountName;
    public byte mAccountType;
}
