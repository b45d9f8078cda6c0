/*
 * Compares two dotted version strings part by part, major first, and names the highest part where
 * the latest version is ahead; any other case, including an older or equal latest version, gives
 * Latest.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.version;

public class VersionCompare {
    /**
     * アップデートのパターン
     */
    public enum CheckResult {
        MajorVersionExists,  // A.b.c で Ａが大きくなった場合
        MinorVersionExists,  // a.B.c で Ｂが大きくなった場合
        PatchVersionExists,  // a.b.C で Ｃが大きくなった場合
        Latest,              // 最新
    }

    /**
     * 現在のバージョンと最新バージョンを比較して、アップデートの必要性をチェック
     *
     * @param currentVersion 現在のバージョン
     * @param latestVersion 最新バージョン
     * @return アップデートが必要ない時はLatest
     * @throws IllegalArgumentException バージョン形式がおかしい場合
     */
    public static CheckResult checkUpdate(String currentVersion, String latestVersion) {
        String[] latestArray = latestVersion.split("\\.");
        String[] currentArray = currentVersion.split("\\.");

        // Fewer than three parts or a non-numeric part throws inside this block, and the catch
        // turns either into IllegalArgumentException.
        try {
            // 最初にバージョンのフォーマットチェックを行う
            int currentMajorVersion = Integer.parseInt(currentArray[0]);
            int currentMinorVersion = Integer.parseInt(currentArray[1]);
            int currentPatchVersion = Integer.parseInt(currentArray[2]);

            int latestMajorVersion = Integer.parseInt(latestArray[0]);
            int latestMinorVersion = Integer.parseInt(latestArray[1]);
            int latestPatchVersion = Integer.parseInt(latestArray[2]);

            // Example: current 1.2.3, latest 1.3.0 fails the major test, then passes the minor
            // test, giving MinorVersionExists; current 1.4.0, latest 1.3.9 matches none and falls
            // through to Latest.
            if (latestMajorVersion > currentMajorVersion) {
                // Major.minor.patchの一番左側の数字が最新よりも小さい場合
                return CheckResult.MajorVersionExists;
            } else if ((latestMajorVersion == currentMajorVersion) && (latestMinorVersion > currentMinorVersion)) {
                // Major.minor.patchの真ん中の数字が最新よりも小さい場合
                return CheckResult.MinorVersionExists;
            } else if ((latestMajorVersion == currentMajorVersion) && (latestMinorVersion == currentMinorVersion) && (latestPatchVersion > currentPatchVersion)) {
                // Major.minor.patchの右端の数字が最新よりも小さい場合
                return CheckResult.PatchVersionExists;
            }

        } catch (Exception e) {
            // 何かしら変換エラーが出れば、バージョンのフォーマットが不正
            throw new IllegalArgumentException();
        }

        // 上記以外の場合（最新バージョンの方が小さい場合など）
        return CheckResult.Latest;
    }
}
