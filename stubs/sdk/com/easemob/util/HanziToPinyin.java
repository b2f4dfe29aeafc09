/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * Chinese to pinyin for the contact index letters. The pinyin comes from the ICU transliterator that
 * Android carries ("Han-Latin; Latin-ASCII", tone marks dropped). Each Han character is one PINYIN
 * token; a run of Latin letters/digits is one LATIN token; a run of anything else is one UNKNOWN
 * token whose target is its source. Spaces separate tokens and make none.
 */
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    private static HanziToPinyin instance;

    private Transliterator transliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN or UNKNOWN */
        public int type;
        /** the original text */
        public String source;
        /** its pinyin (upper case) for PINYIN, else the source */
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        int i = 0;
        while (i < input.length()) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            i += Character.charCount(codePoint);
            int type;
            if (Character.isWhitespace(codePoint)) {
                type = 0;
            } else if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                type = Token.PINYIN;
            } else if (codePoint < 128 && Character.isLetterOrDigit(codePoint)) {
                type = Token.LATIN;
            } else {
                type = Token.UNKNOWN;
            }
            if (type != runType || type == Token.PINYIN) {
                addRun(tokens, run, runType);
                runType = type;
            }
            if (type == Token.PINYIN) {
                String pinyin = pinyin(character);
                if (pinyin.length() > 0) {
                    tokens.add(new Token(Token.PINYIN, character, pinyin));
                } else {
                    tokens.add(new Token(Token.UNKNOWN, character, character));
                }
                runType = 0;
            } else if (type != 0) {
                run.append(character);
            }
        }
        addRun(tokens, run, runType);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new Token(type, text, text));
            run.setLength(0);
        }
    }

    /** Pinyin of one Han character, upper case without tone, "" when ICU has none. */
    private synchronized String pinyin(String character) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = transliterator.transliterate(character).trim();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letters.append(c);
            }
        }
        return letters.toString().toUpperCase(Locale.ROOT);
    }
}
