package com.talvador.gonamecard;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds; see TestSupport. */
final class Wait {
	static void until(BooleanSupplier done) throws InterruptedException {
		TestSupport.waitUntil(done);
	}
}
