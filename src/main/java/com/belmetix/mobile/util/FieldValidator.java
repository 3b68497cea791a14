/*
 * Errors pile up across validate calls on one instance and are never cleared, so each round of
 * checks needs a new instance.
 */
package com.belmetix.mobile.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks field values against the validator names of AppInfo.json ("required", "email", "zip")
 * and collects one error per failing field, in the order the fields were checked.
 */
public class FieldValidator {

	private ArrayList<String> errors = new ArrayList<String>();
	
	public final void validate(String displayName, String value, String[] validators) {
		// Trimming first makes a value of only spaces count as empty.
		String text = value.trim();
		for (String validator: validators) {
			String error = null;
			if (text.length() == 0) {
				// An empty field fails only "required"; there is nothing else to check.
				if (validator.equals("required")) {
					error = displayName + " is required";
				}
			} else if (validator.equals("email") && !text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				// A value with nothing after the @ that contains a dot fails here.
				error = displayName + " is not a valid email address";
			} else if (validator.equals("zip") && !text.matches("\\d{5}(-\\d{4})?")) {
				// For example, 1234 fails, while 12345 and 12345-6789 pass.
				error = displayName + " is not a valid zip code";
			}
			if (error != null) {
				errors.add(error);
				// Returning here skips the field's remaining validators.
				return;
			}
		}
	}
	
	public final boolean hasErrors() {
		return !errors.isEmpty();
	}
	
	public final Collection<String> getErrors() {
		return errors;
	}
}
