/*
 * Splits the text at single spaces and adds words to the current line until the font width of the
 * joined line would pass the given width.
 */
package moving;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines that fit a width, keeping words whole.
 */
public final class TextWrapper {
    public static String[] wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            // Two spaces in a row give an empty word, so the extra space is kept in the line.
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word is never broken: a word wider than width gets a line of its own, because the
            // check needs a non-empty line. Empty text gives an empty array.
            if (line.length() > 0 && font.stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
