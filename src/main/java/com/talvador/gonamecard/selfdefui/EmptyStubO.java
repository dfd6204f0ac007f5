/*
 * Declares an empty package-private class; it has no fields or methods.
 */
package com.talvador.gonamecard.selfdefui;

class EmptyStubO {

}
