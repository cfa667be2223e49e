package com.ralvadex.ooiutils.localization;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Reads numbers typed in the user's locale as well as numbers written by the program.
 */
public class Localization {

    private Localization() {
    }

    /**
     * Parses a decimal number: first in the plain form the program writes ("1.5"), then in the
     * default locale's form ("1,5" where the comma is the decimal separator).
     *
     * @throws NumberFormatException if the text is neither
     */
    public static double parseLocalizedDouble(String text) throws NumberFormatException {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String trimmed = text.trim();
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException plain) {
            ParsePosition position = new ParsePosition(0);
            Number number = NumberFormat.getInstance().parse(trimmed, position);
            if (number == null || position.getIndex() != trimmed.length()) {
                throw plain;
            }
            return number.doubleValue();
        }
    }
}
