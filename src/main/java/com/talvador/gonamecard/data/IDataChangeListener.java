/*
 * Empty interface; DataProvider only stores implementations in its listener list.
 */
package com.talvador.gonamecard.data;

public interface IDataChangeListener {


}
