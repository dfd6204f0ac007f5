/*
 * Maps each ElementType ordinal to a case number from 1 to 5; a constant missing when the class
 * loads is skipped, so its slot stays 0, as any unlisted type would.
 */
package com.talvador.gonamecard.ui;

class ElementTypeSwitchMap {
	static final int[] mappingTable;
	
	static {
		final int arraySize = Element.ElementType.values().length;
		final int[] table = new int[arraySize];
		try {
			table[Element.ElementType.TEXTELEMENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			table[Element.ElementType.IMAGEELEMENT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			table[Element.ElementType.AVATARELEMENT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			table[Element.ElementType.SOCIALELEMENT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			table[Element.ElementType.CARDELEMENT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			
		}
		mappingTable = table;
	}
}
