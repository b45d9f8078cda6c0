package jp.co.bradetix.android.golf.manager.xml;

import geo.style.ColorScheme;
import geo.style.Decoration;
import geo.style.Feature;
import geo.style.Hint;
import geo.style.LabelPlacement;
import geo.style.Layer;
import geo.style.PathLayer;
import geo.style.Rule;
import geo.style.Symbol;
import geometry.DoublePoint;
import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * コンテンツXMLを集約し保持しているクラス
 */
public final class ContentsXml {
    /** コース名称 */
    public final String courseName;
    /** コース名称(フリガナ) */
    public final String courseNameKana;
    /** コースコード */
    public final String courseCode;
    /** コース名略称 */
    public final String courseAbbreviation;
    /** コース番号 */
    public final String courseNumber;
    /** 原点座標 */
    public final DoublePoint origin;
    /** 座標リスト */
    public final List<IntPoint> bitmapPoints;
    /** ラベルの配置に関する規定 */
    public final LabelPlacement labelPlacement;
    /** コースリスト */
    public List<Layer> layers;
    /** ヒントリスト */
    public final List<Hint> hints;
    /** 色設定 */
    public final ColorScheme colorScheme;
    /** バージョン */
    public final String version;
    
    /** フッター */
    public final String footer;
    
    /** ショットレーダ */
    public final PathLayer pathLayer;

    /**
     * Each list argument is copied into an unmodifiable list. Later changes to the arguments don't
     * show here, and callers can't modify these lists. A null list argument throws
     * NullPointerException.
     */
    public ContentsXml(String courseName, String courseNameKand, String courseCode, String courseAbbr, String courseNumber, DoublePoint origin, List<IntPoint> coordinates, LabelPlacement labelPlacement, List<Layer> layers, List<Hint> hints, ColorScheme colorScheme, String version, String footer, PathLayer pathLayer) {
        this.courseName = courseName;
        this.courseNameKana = courseNameKand;
        this.courseCode = courseCode;
        this.courseAbbreviation = courseAbbr;
        this.courseNumber = courseNumber;
        this.origin = origin;
        // toArray followed by asList takes a snapshot of the argument list at construction time.
        this.bitmapPoints = Collections.unmodifiableList(Arrays.asList(coordinates.toArray(new IntPoint[coordinates.size()])));
        this.labelPlacement = labelPlacement;
        this.colorScheme = colorScheme;
        this.layers = Collections.unmodifiableList(Arrays.asList(layers.toArray(new Layer[layers.size()])));
        this.hints = Collections.unmodifiableList(Arrays.asList(hints.toArray(new Hint[hints.size()])));
        this.version = version;
        this.footer = footer;
        this.pathLayer = pathLayer;
    }

    /**
     * 保持している文字列をリストに集める
     * 
     * @param contentsXml 対象のオブジェクト
     * @param strings 文字列の格納先(先にクリアされる)
     */
    public static void collectStrings(ContentsXml contentsXml, List<String> strings) {
        // A null argument makes this a no-op, and strings is not cleared in that case.
        if (contentsXml != null && strings != null) {
            strings.clear();
            // The order is fixed: for each symbol, its notice, style and origin text come first,
            // then its feature, rule and decoration names. Hints follow.
            for (Layer layer : contentsXml.layers) {
                for (Symbol symbol : layer.symbols) {
                    strings.add(symbol.notice.text);
                    strings.add(symbol.style.style);
                    strings.add(symbol.origin.text);
                    for (geo.style.Feature feature : symbol.features) {
                        strings.add(feature.name);
                    }
                    for (geo.style.Rule rule : symbol.rules) {
                        strings.addAll(rule.names);
                    }
                    for (geo.style.Decoration decoration : symbol.style.target) {
                        strings.add(decoration.name);
                    }
                }
            }
            for (Hint hint : contentsXml.hints) {
                strings.add(hint.text);
            }
            // The footer is always added last.
            strings.add(contentsXml.footer);
        }
    }    
}
