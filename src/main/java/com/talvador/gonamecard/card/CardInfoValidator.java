/*
 * Static checks for form input, each returning true when the value is acceptable; only
 * validateEmail accepts a missing or blank value.
 */
package com.talvador.gonamecard.card;

import java.util.regex.Pattern;

public class CardInfoValidator {
	/**
	 * Requires 5 to 16 ASCII letters or digits with at least one letter: "abc12" passes, while
	 * "12345" and "abcd" fail. validateDomain applies the same rules.
	 */
	public static boolean validateAccount(String account) {
		if (account == null || account.equals("")) {
			return false;
		}
		if (!account.matches("[a-zA-Z0-9]{5,16}")) {	
			return false;
		}
		if (account.matches("[0-9]+")) {
			return false;
		}
		return true;
	}

	public static boolean validateDomain(String domain) {
		if (domain == null || domain.equals("")) {
			return false;
		}
		if (!domain.matches("[a-zA-Z0-9]{5,16}")) {	
			return false;
		}
		if (domain.matches("[0-9]+")) {
			return false;
		}
		return true;
	}

	public static boolean validateEmail(String email) {
		if (email != null)
			email = email.trim();
		if (email == null || email.equals("")) {
			return true;
		}
		Pattern validateEmailPattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		return validateEmailPattern.matcher(email).matches();
	}

	public static boolean validateName(String name) {
		if (name == null || name.trim().equals("")) {
			return false;
		}
		return true;
	}

	public static boolean validatePassword(String password) {
		if (password == null || password.equals("")) {
			return false;
		}
		// Allows 1 to 16 printable ASCII characters, space excluded.
		if (!password.matches("[\\x21-\\x7e]{1,16}")) {
			return false;
		}
		return true;
	}

	public static boolean validateSecurityCode(String code) {
		if (code == null || code.equals("")) {
			return false;
		}
		// Any number of ASCII letters and digits, at least one, with no upper length limit.
		if (!code.matches("[a-zA-Z0-9]+")) {
			return false;
		}
		return true;
	}
}
