package com.talvador.gonamecard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/** What a person does around the account service: reads captchas, holds an account there; and waiting for replies. */
final class Passport {
	static final String BASE = "http://localhost:8765";
	static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	/** Reads the digits of a captcha image: 3x5 blocks of 4 px in dark blue, one digit per 16 px. */
	static String read(IntBinaryOperator pixel, int width, int height) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < (width - 8) / 16; i++) {
			int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
			for (int x = 4 + 16 * i; x < 4 + 16 * i + 15 && x < width; x++)
				for (int y = 0; y < height; y++)
					if ((pixel.applyAsInt(x, y) & 0xffffff) == 0x203060) {
						left = Math.min(left, x);
						top = Math.min(top, y);
					}
			StringBuilder glyph = new StringBuilder();
			for (int bit = 0; bit < 15; bit++)
				glyph.append((pixel.applyAsInt(left + bit % 3 * 4 + 1, top + bit / 3 * 4 + 1) & 0xffffff) == 0x203060 ? '1' : '0');
			code.append(java.util.Arrays.asList(DIGITS).indexOf(glyph.toString()));
		}
		return code.toString();
	}

	/** Registers a password account on the server as a person would in a browser. */
	static void create(String name, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/JsonApi/Captcha.aspx").openConnection();
		String id = c.getHeaderField("X-Captcha-Id");
		BufferedImage image = ImageIO.read(c.getInputStream());
		String code = read(image::getRGB, image.getWidth(), image.getHeight());
		String reply = new Scanner(new URL(BASE + "/JsonApi/Register.aspx?FT_USER_NAME=" + name + "&FT_USER_PASS="
				+ password + "&FT_CAPTCHA=" + code + "&FT_CAPTCHA_ID=" + id).openStream()).useDelimiter("\\A").next();
		if (!reply.contains("100:")) throw new AssertionError(reply);
	}

	/** Runs the main looper until done holds (replies come from worker threads), 10 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
