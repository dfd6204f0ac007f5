/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talvador.json;

class  JsonScopeFullSwitchMap {
}
