/*
 * Names five scroll phases as constants; the enum carries no behavior of its own.
 */
package com.talvador.gonamecard.selfdefui;

enum ScrollState {
	IDLE, PREPARE_TO_ANIMATE, ANIMATING, TRACKING, FLINGING
}
