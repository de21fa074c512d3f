/*
 * Wraps every occurrence of a chosen letter in a word in a fixed HTML font color and parses the
 * result into a Spanned for display.
 */
package com.valrotra.sensorybox.concepts.learn;

import android.text.Html;
import android.text.Spanned;

class LetterColoring {
    /**
     * Shared static state read by the one-argument changeLetter; setCharacter must run first,
     * otherwise spaces are what gets colored.
     */
    private static char character = ' ';

    static Spanned changeLetter(String word) {
        return changeLetter(word, character);
    }

    private static String changeArabic(String word, char letter) {
        // Each of the two special letters stands for a group of related characters, colored one
        // after another; changeLetter only calls this for those two letters.
        char[] array = (letter == 'ا') ? new char[]{'ا', 'أ', 'إ', 'ؤ', 'ئ', 'ء',} : new char[]{'ت', 'ة'};
        String result = convert(word, array[0]);
        for (int i = 1; i < array.length; i++)
            result = convert(result, array[i]);
        return result;
    }

    private static Spanned changeLetter(String word, char letter) {
        // Other letters are colored in both lower and upper case, e.g. 'b' on "Bob" first colors
        // the trailing b, then the leading B.
        String result = (letter == 'ا' || letter == 'ت') ? changeArabic(word, letter) : convert(convert(word, ("" + letter).toLowerCase().charAt(0)), ("" + letter).toUpperCase().charAt(0));
        return Html.fromHtml(result);
    }

    private static String convert(String original, char letter) {
        StringBuilder builder = new StringBuilder();
        String prefix;
        int index;
        // Each pass moves the text before the match to the builder, wraps the match, and continues
        // on the rest, e.g. 'a' on "aba" gives a colored a, then b, then a colored a.
        while ((index = original.indexOf(letter)) != -1) {
            prefix = original.substring(0, index);
            original = original.substring(index + 1);
            builder.append(prefix);
            builder.append("<font color='#8fc72e'>");
            builder.append(letter);
            builder.append("</font>");
        }
        builder.append(original);
        return builder.toString();
    }

    static void setCharacter(char currentLetter) {
        character = currentLetter;
    }

}
