/*
 * Holds the parsed contents of a course file: header strings, base location, virtual region,
 * mapping logic, layers, hints, colors, password, local rule and the shot radar layer. The
 * constructor copies the three list arguments into unmodifiable lists. collectStrings walks the
 * layers, their holes and the hints to gather the file and text names they reference into one
 * list.
 */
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
    /** バージョン */
    public final String version;
    /** 作成者名 */
    public final String createName;
    /** 作成日時 */
    public final String createTime;
    /** ゴルフ場名 */
    public final String golfCourseName;
    /** コース全体のファイル名 */
    public final String wholeCourseFileName;
    /** 基準器の位置 */
    public final DoublePoint locationOfBaseUnit;
    /** 仮想領域 */
    public final List<IntPoint> virtualRegion;
    /** マッピング方式 */
    public final LabelPlacement mappingLogic;
    /** コースリスト */
    public List<Layer> layers;
    /** ヒントリスト */
    public final List<Hint> hints;
    /** 色設定 */
    public final ColorScheme colorScheme;
    /** 設定パスワード */
    public final String settingPassword;
    
    /** ローカルルール */
    public final String localRule;
    
    /** ショットレーダ */
    public final PathLayer pathLayer;

    public ContentsXml(String version, String createName, String createTime, String golfCourseName, String wholeCourseFileName, DoublePoint locationOfBaseUnit, List<IntPoint> virtualRegion, LabelPlacement mappingLogic, List<Layer> layers, List<Hint> hints, ColorScheme colorScheme, String settingPassword, String localRule, PathLayer pathLayer) {
        this.version = version;
        this.createName = createName;
        this.createTime = createTime;
        this.golfCourseName = golfCourseName;
        this.wholeCourseFileName = wholeCourseFileName;
        this.locationOfBaseUnit = locationOfBaseUnit;
        // toArray followed by Arrays.asList puts the elements into a new fixed-size list, so later
        // changes to the caller's list do not show here, and unmodifiableList rejects writes. A
        // null list argument throws NullPointerException.
        this.virtualRegion = Collections.unmodifiableList(Arrays.asList(virtualRegion.toArray(new IntPoint[virtualRegion.size()])));
        this.mappingLogic = mappingLogic;
        this.colorScheme = colorScheme;
        // layers is not final, so unlike the other lists the field can be replaced after
        // construction, although the list set here is read-only.
        this.layers = Collections.unmodifiableList(Arrays.asList(layers.toArray(new Layer[layers.size()])));
        this.hints = Collections.unmodifiableList(Arrays.asList(hints.toArray(new Hint[hints.size()])));
        this.settingPassword = settingPassword;
        this.localRule = localRule;
        this.pathLayer = pathLayer;
    }

    /**
     * 保持している文字列をリストに集める
     * 
     * @param contentsXml 対象のオブジェクト
     * @param strings 文字列の格納先(先にクリアされる)
     */
    public static void collectStrings(ContentsXml contentsXml, List<String> strings) {
        // Does nothing if either argument is null; otherwise the target is cleared first, so
        // afterwards it holds only this object's strings.
        if (contentsXml != null && strings != null) {
            strings.clear();
            // For each hole the order is guide file, panorama hole file, advice file, then area
            // names, green rule names and panorama photo files. Positions in the result depend on
            // this loop order, and duplicates are not removed.
            for (Layer layer : contentsXml.layers) {
                for (Symbol symbol : layer.holes) {
                    strings.add(symbol.holeGuide.fileName);
                    strings.add(symbol.panorama.holeFileName);
                    strings.add(symbol.advice.fileName);
                    for (geo.style.Feature feature : symbol.areas) {
                        strings.add(feature.name);
                    }
                    for (geo.style.Rule rule : symbol.greens) {
                        strings.addAll(rule.names);
                    }
                    for (geo.style.Decoration decoration : symbol.panorama.configurations) {
                        strings.add(decoration.photoFileName);
                    }
                }
            }
            // Escape route names of all hints come after every hole string.
            for (Hint hint : contentsXml.hints) {
                strings.add(hint.escapeRouteName);
            }
            // The local rule is always added last.
            strings.add(contentsXml.localRule);
        }
    }    
}
