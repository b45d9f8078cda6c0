/*
 * Answers spatial queries over course data held as a four-level tree of layers, symbols, features
 * and tiers, each level addressed by an integer index. Point-in-polygon lookups test a grid point
 * against a symbol's mappingRegion or boundary. Nearest-tier searches walk the tree in order with
 * scan and hand each tier to a NearestCollector that keeps the closest one. toGridPoint turns a
 * Location into the grid those polygons use, measured from the base location read in the
 * constructor. getItem turns a missing level or an out-of-range index into null, which the
 * accessors pass on as null, false or -1.
 */
package jp.co.bradetix.android.golf.manager.area;

import android.location.Location;

import java.util.List;

import jp.co.bradetix.android.golf.base.GeoMath;
import jp.co.bradetix.android.golf.manager.xml.ContentsXml;

import geo.style.Feature;
import geo.style.Layer;
import geo.style.PointInPolygon;
import geo.style.Symbol;
import geo.style.TileKey;
import geo.style.Tier;
import geometry.IntPoint;

/**
 * コース地図アクセサ.
 * <p>
 * コースデータのレイヤ‧シンボル‧フィーチャ‧ティアの各階層に対する
 * 座標検索 (点-in-多角形，最寄り点探索など) をまとめて提供する．
 * 緯度経度 ({@link Location}) からグリッド座標 ({@link IntPoint}) への
 * 変換も担当する．
 */
public class AreaManager implements CourseMap {

    private static final String TAG = "g";

    /** コースデータ */
    private final ContentsXml data;

    /** 走査コールバック */
    private interface PointVisitor<T> {
        /**
         * @param zoom  レイヤ番号
         * @param x     シンボル番号
         * @param y     フィーチャ番号
         * @param step  ティア番号
         * @param tier  対応する Tier
         * @return true なら走査継続，false なら中断して return
         */
        boolean visit(int zoom, int x, int y, int step, Tier tier);

        /** 走査後の結果を返す */
        T getResult();
    }

    /**
     * Finds the tier whose end point is nearest to (refX, refY), using squared distance so
     * no square root is needed. The first tier visited fixes the scope that later tiers must
     * match.
     */
    private static class NearestCollector implements PointVisitor<TileKey> {
        /**
         * Scope modes set how much of the first visited tier's position a later tier must share to
         * be compared: nothing, its layer, its layer and symbol, or its layer, symbol and feature.
         */
        public static final int MODE_ANY = 0;
        public static final int MODE_COURSE = 1;
        public static final int MODE_HOLE = 2;
        public static final int MODE_SEGMENT = 3;

        /**
         * best stays null until the first visit, so getResult returns null when the scan reaches
         * no tier at all.
         */
        private TileKey best;
        private double bestDistance;
        private int refX;
        private int refY;
        private int mode;

        /** スコープ指定 (mode に応じて L/S/F の一致を判定) のヒット起点座標 */
        private int hitCourse;
        private int hitHole;
        private int hitSegment;

        /**
         * MODE_COURSE compares only the layer, MODE_HOLE the layer and symbol, and MODE_SEGMENT
         * all three; MODE_ANY and unknown modes accept every tier.
         */
        private boolean matchesScope(int zoom, int x, int y) {
            switch (mode) {
                case MODE_COURSE:
                    if (hitCourse != zoom) return false;
                    break;
                case MODE_HOLE:
                    if (hitCourse != zoom || hitHole != x) return false;
                    break;
                case MODE_SEGMENT:
                    if (hitCourse != zoom || hitHole != x || hitSegment != y) {
                        return false;
                    }
                    break;
                case MODE_ANY:
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean visit(int zoom, int x, int y, int step, Tier tier) {
            // The first tier visited creates the result key and records its own layer, symbol and
            // feature as the scope for every later comparison.
            if (best == null) {
                bestDistance = Double.MAX_VALUE;
                best = new TileKey(-1, -1, -1, -1);
                hitCourse = zoom;
                hitHole = x;
                hitSegment = y;
            }
            else if (!matchesScope(zoom, x, y)) {
                // Returning false stops scan outright, so the search ends at the first tier
                // outside the scope rather than skipping it; this relies on scan visiting in index
                // order, which keeps in-scope tiers together.
                return false;
            }
            IntPoint p = tier.virtualBitmapCoordinate;
            // Distance is measured to virtualBitmapCoordinate, while collectRange returns
            // bitmapCoordinate.
            double d = GeoMath.squaredDistanceInt(refX, refY, p.x, p.y);
            // Strict less-than keeps the earlier tier when two are equally near.
            if (d < bestDistance) {
                bestDistance = d;
                best.courseIndex = zoom;
                best.holeIndex = x;
                best.areaIndex = y;
                best.pathIndex = step;
            }
            return true;
        }

        @Override
        public TileKey getResult() {
            return best;
        }

        /**
         * Must run before scanning: it clears any earlier result and scope, so a collector can be
         * reused.
         */
        public void reset(int mode, int refX, int refY) {
            this.mode = mode;
            this.bestDistance = Double.MAX_VALUE;
            this.best = null;
            this.refX = refX;
            this.refY = refY;
            this.hitCourse = -1;
            this.hitHole = -1;
            this.hitSegment = -1;
        }
    }

    /** 原点 Location (lat/lng のみセット); toGridPoint() で距離計算の基準点 */
    private final Location origin = new Location("");

    public AreaManager(ContentsXml data) {
        this.data = data;
        // The base unit's x is read as latitude and its y as longitude; origin is the zero point
        // of toGridPoint.
        origin.setLatitude(data.locationOfBaseUnit.x);
        origin.setLongitude(data.locationOfBaseUnit.y);
    }

    /**
     * 全階層を辿って {@link PointVisitor#visit} を呼ぶ汎用走査．
     * 開始点 (zoom, x, y, step) 以降を宣言順に走査し，
     * visitor が false を返すか末尾まで到達して終了．
     * 個別検索メソッドはこのメソッドを再利用する．
     */
    private <T> void scan(PointVisitor<T> visitor, int zoom, int x, int y, int step) {
        // Negative start indices are clamped to zero.
        if (zoom < 0) zoom = 0;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (step < 0) step = 0;

        int areaSize = data.layers.size();
        for (int z = zoom; z < areaSize; z++) {
            Layer area = data.layers.get(z);
            int terrainSize = area.holes.size();
            for (int lux = x; lux < terrainSize; lux++) {
                Symbol terrain = area.holes.get(lux);
                int roomSize = terrain.areas.size();
                for (int rux = y; rux < roomSize; rux++) {
                    Feature fund = terrain.areas.get(rux);
                    int pathSize = fund.pathPoints.tiers.size();
                    for (int step2 = step; step2 < pathSize; step2++) {
                        if (!visitor.visit(z, lux, rux, step2, fund.pathPoints.tiers.get(step2))) {
                            return;
                        }
                    }
                    // Start indices apply only to the first pass. Once the starting feature's
                    // tiers are done, step resets so later features start at tier 0, and y and x
                    // reset the same way. Example: scan from (1, 2, 3, 4) visits layer 1, symbol
                    // 2, feature 3 from tier 4, then feature 4 from tier 0.
                    step = 0;
                }
                y = 0;
            }
            x = 0;
        }
    }

    /** リストの index 番目を返す．範囲外 / null ならば null */
    private <T> T getItem(List<T> list, int index) {
        // Returns null for a null list or for an index below zero or at or past the size, so
        // callers can chain lookups without their own bounds checks.
        return (list == null) ? null : (0 <= index && list.size() > index ? list.get(index) : null);
    }

    /** 座標リストが表す多角形に (x,y) が含まれるか判定 */
    private boolean containsPoint(List<IntPoint> polygon, int x, int y) {
        // A null polygon contains nothing; a new PointInPolygon is built on every call.
        return (polygon == null) ? false : new PointInPolygon(polygon).containsXY(x, y);
    }


    //===========================================================================
    // CourseMap interface methods
    //===========================================================================

    @Override
    public void fillPoints(List<IntPoint> result, TileKey tk, int step) {
        // A null key leaves result untouched rather than cleared. Otherwise the key's tier index
        // is the start and step is the stop passed to collectRange.
        if (tk == null) return;
        collectRange(result, tk.courseIndex, tk.holeIndex, tk.areaIndex, tk.pathIndex, step);
    }

    @Override
    public int getSize() {
        return data.layers.size();
    }

    @Override
    public boolean isValidPoint(int x, int y) {
        // Only the first symbol of each layer is tested, against its mappingRegion.
        for (Layer l : data.layers) {
            Symbol t = getItem(l.holes, 0);
            if (t != null && containsPoint(t.mappingRegion, x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IntPoint toGridPoint(Location source) {
        // distanceTo gives metres and bearingTo gives degrees clockwise from north. 90 minus the
        // bearing turns this into a counterclockwise angle from east, so x grows eastward and y
        // grows northward.
        float distance = origin.distanceTo(source);
        float angle = 90 - origin.bearingTo(source);
        double rad = Math.toRadians(angle);
        // 10倍してグリッドを整数化する
        int x = (int)Math.round(Math.cos(rad) * distance * 10.0);
        // Example: 12.34 m at bearing 90 gives angle 0, so x = round(123.4) = 123 and y = 0; one
        // grid unit is 0.1 m.
        int y = (int)Math.round(distance * Math.sin(rad) * 10.0);
        return new IntPoint(x, y);
    }

    @Override
    public Symbol getTileInfo(int zoom, int x) {
        Layer layer = getItem(data.layers, zoom);
        if (layer == null) return null;
        return getItem(layer.holes, x);
    }

    @Override
    public boolean isNextAvailable(int zoom, int x, int px, int py) {
        Symbol tile = getTileInfo(zoom, x);
        if (tile == null) {
            return false;
        }
        // Tests the symbol's mappingRegion; crossesBoundary does the same test with boundary.
        return containsPoint(tile.mappingRegion, px, py);
    }

    @Override
    public int findIndex(int px, int py) {
        // Returns the index of the first layer whose first symbol's mappingRegion holds the point,
        // or -1 when none does.
        int zoom = 0;
        for (Layer item : data.layers) {
            Symbol first = getItem(item.holes, 0);
            if (first != null && containsPoint(first.mappingRegion, px, py)) {
                return zoom;
            }
            zoom++;
        }
        return -1;
    }

    @Override
    public int findNearestIndex(int zoom, int x, int px, int py) {
        // Tests symbols after x in ascending order against their boundary and returns the first
        // hit; for example, x = 2 tests 3, 4 and so on. Returns -1 when nothing matches or the
        // layer is missing.
        int next = x + 1;
        Layer area = getRowInfo(zoom);
        if (area != null) {
            int terrainSize = area.holes.size();
            for (int lux = next; lux < terrainSize; lux++) {
                Symbol terrain = getTileInfo(zoom, lux);
                if (terrain != null && containsPoint(terrain.boundary, px, py)) {
                    return lux;
                }
            }
        }
        return -1;
    }

    @Override
    public int findAlternateIndex(int zoom, int x, int px, int py) {
        // Mirror of findNearestIndex: tests symbols before x, nearest first, down to index 0.
        int next = x - 1;
        Layer area = getRowInfo(zoom);
        if (area != null) {
            for (int lux = next; lux >= 0; lux--) {
                Symbol terrain = getTileInfo(zoom, lux);
                if (terrain != null && containsPoint(terrain.boundary, px, py)) {
                    return lux;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isWithin(int zoom, int x, int y) {
        Layer area = getRowInfo(zoom);
        if (area == null) return false;
        // True only when x is the layer's last symbol and y is that symbol's last feature.
        if (area.holes.size() != x+1) return false;
        Symbol terrain = area.holes.get(x);
        return (terrain.areas.size() == y+1);
    }

    @Override
    public boolean isEdge(int zoom, int x) {
        Layer area = getRowInfo(zoom);
        // True only when x is the index of the layer's last symbol.
        return (area == null) ? false : (area.holes.size() == x+1);
    }

    @Override
    public boolean isCandidate(int zoom, int x, int y, int step) {
        Layer area = getRowInfo(zoom);
        if (area == null) return false;
        if (area.holes.size() != x+1) return false;
        Symbol terrain = area.holes.get(x);
        if (terrain.areas.size() != y+1) return false;
        Feature fund = terrain.areas.get(y);
        // Compares step with the tier count itself, so this is true when step is one past the last
        // tier; for example, step 5 for a feature with tiers 0 to 4.
        return (fund.pathPoints.tiers.size() == step);
    }

    @Override
    public boolean crossesBoundary(int zoom, int x, int px, int py) {
        Symbol tile = getTileInfo(zoom, x);
        if (tile == null) {
            return false;
        }
        return containsPoint(tile.boundary, px, py);
    }

    @Override
    public Feature getCell(int zoom, int x, int y) {
        Layer area = getRowInfo(zoom);
        if (area == null) return null;
        Symbol terrain = getItem(area.holes, x);
        if (terrain == null) return null;
        return getItem(terrain.areas, y);
    }

    @Override
    public Tier getPath(int zoom, int x, int y, int step) {
        Layer area = getRowInfo(zoom);
        if (area == null) return null;
        Symbol terrain = getItem(area.holes, x);
        if (terrain == null) return null;
        Feature fund = getItem(terrain.areas, y);
        if (fund == null) return null;
        return getItem(fund.pathPoints.tiers, step);
    }

    @Override
    public Layer getRowInfo(int zoom) {
        return getItem(data.layers, zoom);
    }

    @Override
    public TileKey findHoleAt(int px, int py) {
        int zoom = 0;
        int areaSize = data.layers.size();
        // Returns the first symbol, in layer-then-symbol order, whose boundary holds the point,
        // with feature and tier set to 0. An all -1 key means no hit, unlike the null the nearest
        // searches can return.
        for (int z = zoom; z < areaSize; z++) {
            Layer area = data.layers.get(z);
            int terrainSize = area.holes.size();
            for (int lux = 0; lux < terrainSize; lux++) {
                Symbol terrain = area.holes.get(lux);
                if (containsPoint(terrain.boundary, px, py)) {
                    return new TileKey(z, lux, 0, 0);
                }
            }
        }
        return new TileKey(-1, -1, -1, -1);
    }

    @Override
    public TileKey findHoleByIndex(int zoom, int refX, int refY) {
        NearestCollector collector = new NearestCollector();
        // MODE_COURSE fixes the scope to the layer of the first tier reached from layer zoom, so
        // the result is the nearest tier within that single layer.
        collector.reset(NearestCollector.MODE_COURSE, refX, refY);
        scan(collector, zoom, 0, 0, 0);
        return collector.getResult();
    }

    @Override
    public TileKey findHoleNear(int zoom, int x, int y, int step, int refX, int refY) {
        NearestCollector collector = new NearestCollector();
        // Starts at the given tier and keeps the layer and symbol of the first tier reached, so
        // only tiers from there to the end of that symbol are compared.
        collector.reset(NearestCollector.MODE_HOLE, refX, refY);
        scan(collector, zoom, x, y, step);
        return collector.getResult();
    }

    @Override
    public TileKey findHole(int zoom, int x, int refX, int refY) {
        NearestCollector collector = new NearestCollector();
        // Same as findHoleNear, but covers the whole of symbol x from its first feature.
        collector.reset(NearestCollector.MODE_HOLE, refX, refY);
        scan(collector, zoom, x, 0, 0);
        return collector.getResult();
    }

    /**
     * 指定フィーチャのティア列から start〜stop の範囲にある各ティアの始点を out に詰める.
     * @param out 結果を格納する点列 (先にクリアされる)
     * @param zoom レイヤ番号
     * @param x シンボル番号
     * @param y フィーチャ番号
     * @param start 開始ティア番号
     * @param stop 終了ティア番号
     */
    @Override
    public void collectRange(List<IntPoint> out, int zoom, int x, int y, int start, int stop) {
        if (out == null) return;
        out.clear();

        Feature fund = getCell(zoom, x, y);
        if (fund == null) return;
        List<Tier> route = fund.pathPoints.tiers;
        // When start < stop the tiers are copied forward, otherwise backward; both ends are
        // inclusive and clamped to the tier list. Example with 5 tiers: (3, 10) gives 3, 4; (7, 1)
        // gives 4, 3, 2, 1; start equal to stop gives that one tier if it exists.
        if (start < stop) {
            int min = Math.max(start, 0);
            int max = Math.min(stop, route.size() - 1);
            for (int i = min; i <= max; i++) {
                out.add(route.get(i).bitmapCoordinate);
            }
            return;
        }
        int max = Math.min(start, route.size() - 1);
        int min = Math.max(stop, 0);
        for (int i = max; i >= min; i--) {
            out.add(route.get(i).bitmapCoordinate);
        }
    }

}
