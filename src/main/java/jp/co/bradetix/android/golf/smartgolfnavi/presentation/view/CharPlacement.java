/*
 * Keeps a fixed table that pairs single characters with a rotation kind and two float offsets, and
 * answers three string lookups against it and against two small private arrays. findByText walks
 * ALL_CHARS from the start and returns the first entry whose text equals the argument, or null
 * when none does. isRotatedPunctuation and isDakutenMark run the same kind of exact String.equals
 * scan over their own arrays and return a boolean. Each entry's fields are final and set once in
 * the constructor, and no method keeps state between calls, so the lookups may be called in any
 * order.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.view;

/**
 * フォントによって縦書き文字を横向きに表示したい場合にその設定を保持するクラス。
 */
public class CharPlacement {
    /**
     * The two rotation kinds an entry can carry. In ALL_CHARS the first two entries and every
     * small kana use CHAR_ROTATE_TOP, and all other entries use CHAR_ROTATE_RIGHT. A lookup
     * returns the kind stored with the entry; nothing here derives it from the character itself.
     */
    public enum RotateType {
        CHAR_ROTATE_TOP,
        CHAR_ROTATE_RIGHT,
    }

    private static final String SOURCE_KEY = "a";

    /**
     * Lookup table scanned front to back by findByText. It holds only the characters listed:
     * full-size kana such as あ are absent, so they return null. Half-width and full-width Latin
     * letters are separate entries, so "a" and "ａ" each match only themselves, even though both
     * carry CHAR_ROTATE_RIGHT, 0.0F, -0.15F. The first match wins, so a character listed twice
     * would only ever return its earlier entry. Every entry needs a non-null text, because
     * findByText calls text.equals on each one it passes.
     */
    public static final CharPlacement[] ALL_CHARS = {
            new CharPlacement("\u3001", RotateType.CHAR_ROTATE_TOP, 0.5F, -0.6F),   // 読点
            new CharPlacement("\u3002", RotateType.CHAR_ROTATE_TOP, 0.5F, -0.6F),   // 句点
            new CharPlacement("\u300C", RotateType.CHAR_ROTATE_RIGHT, 0.1F, -0.15F),   // 始めかぎ
            new CharPlacement("\u300D", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),   // 終わりかぎ

            new CharPlacement("ぁ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ぁ
            new CharPlacement("ぃ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ぃ
            new CharPlacement("ぅ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ぅ
            new CharPlacement("ぇ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ぇ
            new CharPlacement("ぉ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ぉ
            new CharPlacement("っ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // っ
            new CharPlacement("ゃ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ゃ
            new CharPlacement("ゅ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ゅ
            new CharPlacement("ょ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ょ
            new CharPlacement("ァ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ァ
            new CharPlacement("ィ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ィ
            new CharPlacement("ゥ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ゥ
            new CharPlacement("ェ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ェ
            new CharPlacement("ォ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ォ
            new CharPlacement("ッ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ッ
            new CharPlacement("ャ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ャ
            new CharPlacement("ュ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ュ
            new CharPlacement("ョ", RotateType.CHAR_ROTATE_TOP, 0.1F, -0.1F),   // ョ

            new CharPlacement("ー", RotateType.CHAR_ROTATE_RIGHT, 0.1F, -0.15F),   // 長音

            new CharPlacement("a", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // 半角アルファベット小文字
            new CharPlacement("b", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("c", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("d", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("e", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("f", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("g", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("h", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("i", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("j", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("k", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("l", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("m", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("n", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("o", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("p", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("q", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("r", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("s", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("t", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("u", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("v", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("w", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("x", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("y", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("z", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("A", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // 半角アルファベット大文字
            new CharPlacement("B", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("C", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("D", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("E", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("F", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("G", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("H", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("I", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("J", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("K", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("L", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("M", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("N", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("O", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("P", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Q", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("R", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("S", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("T", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("U", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("V", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("W", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("X", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Y", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Z", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ａ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // 全角アルファベット小文字
            new CharPlacement("ｂ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｃ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｄ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｅ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｆ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｇ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｈ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｉ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｊ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｋ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｌ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｍ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｎ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｏ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｐ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｑ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｒ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｓ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｔ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｕ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｖ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｗ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｘ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｙ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("ｚ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ａ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // 全角アルファベット大文字
            new CharPlacement("Ｂ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｃ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｄ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｅ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｆ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｇ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｈ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｉ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｊ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｋ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｌ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｍ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｎ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｏ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｐ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｑ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｒ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｓ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｔ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｕ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｖ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｗ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｘ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｙ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("Ｚ", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),

            new CharPlacement("：", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // コロン（全角）
            new CharPlacement("；", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // セミコロン（全角）
            new CharPlacement("／", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // スラッシュ（全角）
            new CharPlacement("", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),
            new CharPlacement(":", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // コロン（半角）
            new CharPlacement(";", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // セミコロン（半角）
            new CharPlacement("/", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // スラッシュ（半角）
            new CharPlacement(".", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.1F),  // ドット（半角）

            new CharPlacement("0", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),  // 半角数字
            new CharPlacement("1", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("2", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("3", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("4", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("5", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("6", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("7", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("8", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
            new CharPlacement("9", RotateType.CHAR_ROTATE_RIGHT, 0.0F, -0.15F),
    };

    /**
     * The exact string findByText compares against. Each entry here holds at most one character,
     * so a multi-character argument such as "AB" never matches.
     */
    public final String text;
    /**
     * Rotation kind handed back to callers as is; the constructor does not check it, so a null
     * passed in would stay null.
     */
    public final RotateType rotation;
    /**
     * Horizontal offset stored as given. The table uses 0.5F for the first two entries, 0.1F for
     * the third entry, the small kana and ー, and 0.0F for everything else.
     */
    public final float offsetX;
    /**
     * Vertical offset stored as given; every table value is negative. It is -0.6F for the first
     * two entries, -0.1F for the small kana and several punctuation marks, and -0.15F for every
     * letter and digit.
     */
    public final float offsetY;

    /**
     * The same four strings as the first four ALL_CHARS entries; isRotatedPunctuation tests
     * against this array. Editing one list does not update the other, because nothing in the code
     * links them.
     */
    private static final String[] ROTATED_PUNCTUATION = {
            "\u3001", "\u3002", "\u300C", "\u300D"
    };

    /**
     * The two strings isDakutenMark accepts. Neither appears in ALL_CHARS, so findByText returns
     * null for both.
     */
    private static final String[] HALFWIDTH_MARKS = {
            "\uFF9E", "\uFF9F"
    };

    /**
     * Stores the four values without any checks. A null text would make findByText throw
     * NullPointerException when its scan reaches this entry.
     */
    public CharPlacement(String text, RotateType rotation, float offsetX, float offsetY)
    {
        this.text = text;
        this.rotation = rotation;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Returns the table's own entry object, so repeated calls with the same text give the same
     * instance. A null argument returns null, because String.equals(null) is false. For example,
     * findByText("A") returns the entry holding CHAR_ROTATE_RIGHT, 0.0F and -0.15F, while
     * findByText("あ") returns null.
     */
    public static CharPlacement findByText(String text)
    {
        // Linear scan in table order: the cost grows with the table, and the earliest equal entry
        // is the one returned.
        for (int i = 0; i < ALL_CHARS.length; i++) {
            if (ALL_CHARS[i].text.equals(text)) {
                return ALL_CHARS[i];
            }
        }

        // Reached when no entry matched, including for a null argument; callers must check for
        // null before reading the fields.
        return null;
    }

    /**
     * Exact match against HALFWIDTH_MARKS only; it never looks at ALL_CHARS. The match is case-
     * and width-sensitive, and a null or multi-character argument returns false.
     */
    public static boolean isDakutenMark(String text)
    {
        for (String t : HALFWIDTH_MARKS) {
            if (t.equals(text)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same exact-match scan over ROTATED_PUNCTUATION, and a null argument returns false. Because
     * all four strings are also in ALL_CHARS, a true result here means findByText returns an entry
     * for the same text.
     */
    public static boolean isRotatedPunctuation(String text)
    {
        for (String t : ROTATED_PUNCTUATION) {
            if (t.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
