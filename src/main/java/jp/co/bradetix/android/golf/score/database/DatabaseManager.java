/*
 * Maps model classes to SQLite tables by reflection. Each class supplies public static TABLE_NAME
 * and TABLE_COLS fields, and each column named in TABLE_COLS is also a public instance field.
 * createTable turns those statics into DDL, and insert, update and delete copy field values into
 * ContentValues keyed by the first, long primary-key column. The query methods build one new
 * instance per cursor row and fill its fields back in column order. Caught reflection and SQL
 * errors become null, false or FAILED, and writes that change rows drop the class's entry from
 * sTableCache.
 */
package jp.co.bradetix.android.golf.score.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.bradetix.android.golf.score.utils.Logger;

public final class DatabaseManager {
    /**
     * コンストラクタ。
     */
    protected DatabaseManager() {
        // 処理なし
        super();
    }
    
    /**
     * FAILED is -1, the same value SQLiteDatabase.insert returns for a rejected row, so a -1 from
     * the single-object insert can mean either case.
     */
    static final int SUCCESS = 0;
    static final int FAILED = -1;
    /**
     * Selects which statement edit runs; update and delete are thin wrappers that pass one of
     * these.
     */
    private static final int UPDATE_MODE = 0;
    private static final int DELETE_MODE = 1;

    private static final String TAG_DB_ERROR = "DatabaseManager Error";
    
    /**
     * Per-class list store keyed by model class; invalidateListCache removes a class's entry
     * whenever insert, update or delete report changed rows.
     */
    private static Map<Class<?>, List<?>> sTableCache = new HashMap<Class<?>, List<?>>();

    
    /**
     * テーブルを生成します。
     * 
     * @param db                    データベース
     * @param cls                   Databasable 実装クラス
     * @return  true:成功, false:失敗
     */
    public static boolean createTable(SQLiteDatabase db, Class<?> cls) {
        // TABLE_COLS rows are {name, SQL type} pairs, and a layout whose first column is not the
        // autoincrement key comes back null here, so createTable returns false without touching
        // the database.
        String tableName = getTableName(cls);
        String[][] cols = getTableColumns(cls);
        
        if (tableName == null || cols == null) {
            return false;
        }
        
        StringBuilder sql = new StringBuilder();
        // Each column is prefixed with ", " and substring(2) strips the leading one. For example,
        // {{"_id","INTEGER PRIMARY KEY AUTOINCREMENT"},{"name","TEXT"}} gives CREATE TABLE t (_id
        // INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);. With zero columns the text is empty and
        // substring(2) throws, so the array must not be empty.
        for (String[] col : cols) {
            sql.append(", " + col[0] + " " + col[1]);
        }
        
        try {
            db.execSQL(String.format("CREATE TABLE %s (%s);", tableName, sql.toString().substring(2)));

        } catch (SQLException e) {
            // A failing statement, such as creating a table that already exists, yields false
            // instead of propagating the exception.
            return false;
        }
        
        return true;
    }

    
    /**
     * 行を削除します。
     * 
     * @param context               コンテキスト
     * @param databasable           Databasable 実装クラス
     * @return  削除した行数, {@link #FAILED}:失敗
     */
    public static int delete(Context context, Databasable databasable) {
        // Deletes the single row whose primary key equals the object's key field; the object
        // itself is left unchanged.
        return edit(context, databasable, DELETE_MODE);
    }

    
    /**
     * 行を削除または更新します。
     * 
     * @param context               コンテキスト
     * @param databasable           Databasable 実装クラス
     * @return  影響を受けた行数, {@link #FAILED}:失敗
     */
    private static int edit(Context context, Databasable databasable, int mode) {
        // Both modes target rows by the first column: a key column _id holding 42 gives WHERE
        // _id=? with argument "42".
        Class<?> cls = databasable.getClass();
        String tableName = getTableName(cls);
        String[][] cols = getTableColumns(cls);
        
        if (context == null || tableName == null || cols == null) {
            // 不正な引数
            return FAILED;
        }
        
        int result = 0;
        try {
            // getField only sees public fields, so a non-public key field ends in
            // NoSuchFieldException and FAILED, as does a key declared with any type other than
            // long.
            Field field = cls.getField(cols[0][0]);
            if (!field.getType().equals(long.class)) {
                // 主キーカラムが long でない場合はエラーを返す
                return FAILED;
            }
            
            if (mode == UPDATE_MODE) {
                // toContentValues skips column 0, so UPDATE rewrites every other column but never
                // the primary key.
                ContentValues cv = toContentValues(databasable);
                result = DatabaseHelper.getWritableDatabase(context).
                        update(tableName, cv, String.format("%s=?", cols[0][0]), new String[] { String.valueOf(field.get(databasable)) });
                
            } else {
                // 行を削除します。
                result = DatabaseHelper.getWritableDatabase(context).
                        delete(tableName, String.format("%s=?", cols[0][0]), new String[] { String.valueOf(field.get(databasable)) });
            }
            
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
            
        } catch (SQLException e) {
            return FAILED;
        }        
        
        // Zero affected rows leaves the cache entry in place; a positive count drops it.
        if (result != 0) {
            // テーブルの行に変化があった場合には内部キャッシュを無効化します。
            invalidateListCache(cls);
        }

        return result;
    }

    

    /**
     * ContentValues に該当カラムをセットします。
     * 
     * @param cols                  列名
     * @param databasable           Databasable 実装
     * @return  コンテント
     */
    private static ContentValues getContentValues(String[][] cols, Databasable databasable) {
        // The loop starts at index 1, so the autoincrement key is never put into the values.
        // SQLite assigns it on insert, and update leaves it unchanged.
        ContentValues cv = new ContentValues();
        
        try {
            for (int i = 1; i < cols.length; i++) {
                String[] col = cols[i];
                Field field = databasable.getClass().getField(col[0]);
                Class<?> type = field.getType();
                
                // Field.get boxes each primitive, and the cast to the matching wrapper picks the
                // typed ContentValues.put overload. Any other field type falls to the last branch
                // and is cast to String, so object-typed columns must be String fields.
                if (type.equals(boolean.class)) {
                    cv.put(col[0], (Boolean) field.get(databasable));

                } else if (type.equals(byte.class)) {
                    cv.put(col[0], (Byte) field.get(databasable));

                } else if (type.equals(double.class)) {
                    cv.put(col[0], (Double) field.get(databasable));

                } else if (type.equals(float.class)) {
                    cv.put(col[0], (Float) field.get(databasable));

                } else if (type.equals(int.class)) {
                    cv.put(col[0], (Integer) field.get(databasable));

                } else if (type.equals(long.class)) {
                    cv.put(col[0], (Long) field.get(databasable));

                } else if (type.equals(short.class)) {
                    cv.put(col[0], (Short) field.get(databasable));

                } else {
                    cv.put(col[0], (String) field.get(databasable));
                }
            }
            
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            // A reflection error yields null, which toContentValues hands straight to insert or
            // update.
            return null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        }

        return cv;
    }
    

    /**
     * テーブルを検索します。
     * 
     * @param context               コンテキスト
     * @param cls                   Databasable 実装クラス
     * @param selection             WHERE 句
     * @param selectionArgs         WHERE 句の "?" に入る文字列
     * @param orderBy               ORDER BY 句
     * @param limit                 LIMIT 句
     * @return  取得データリスト
     */
    public static List<?> getLimitSelectionList(Context context, Class<?> cls, 
        String selection, String[] selectionArgs, String orderBy, String limit) {
        
        // TABLE_NAME を持たないクラスはエラーとする。
        String tableName = getTableName(cls);
        // LIMIT is applied by SQLite before query reverses the rows. With orderBy "date DESC" and
        // limit "3", the three latest rows are selected and returned oldest first.
        if (context == null || tableName == null) {
            return null;
        }
        
        // Note : 本クラスは select distinct には未対応。

        return query(context, cls, null, selection, selectionArgs, null, null, orderBy, limit);
    }

    
    /**
     * テーブルを検索します。
     * 
     * @param context               コンテキスト
     * @param cls                   Databasable 実装クラス
     * @param selection             WHERE 句
     * @param selectionArgs         WHERE 句の "?" に入る文字列
     * @param orderBy               ORDER BY 句
     * @return  null:エラー発生または該当なし, Databasable:最初の一行
     */
    public static Databasable getSelectionItem(Context context, Class<?> cls,
        String selection, String[] selectionArgs, String orderBy) {

        // TABLE_NAME を持たないクラスはエラーとする。
        String tableName = getTableName(cls);
        if (context == null || tableName == null) {
            return null;
        }
        
        // Because query reverses the cursor, element 0 is the row that sorts last under orderBy.
        // With "date ASC" it is the latest date.
        List<?> list = getSelectionList(context, cls, selection, selectionArgs, orderBy);
        // An error and an empty result both come back as null, so callers cannot tell them apart.
        if (list == null || list.size() == 0) {
            return null;
        }
        
        // 最初の一行を返す。
        return (Databasable) list.get(0);
    }
    
    
    
    /**
     * テーブルを検索します。
     * 
     * @param context               コンテキスト
     * @param cls                   Databasable 実装クラス
     * @param selection             WHERE 句
     * @param selectionArgs         WHERE 句の "?" に入る文字列
     * @param orderBy               ORDER BY 句
     * @return  取得データリスト
     */
    public static List<?> getSelectionList(Context context, Class<?> cls,
        String selection, String[] selectionArgs, String orderBy) {

        // TABLE_NAME を持たないクラスはエラーとする。
        String tableName = getTableName(cls);
        // The same null checks are repeated in query, which also rejects a class whose column
        // layout is missing or invalid.
        if (context == null || tableName == null) {
            return null;
        }
        
        // Note : 本クラスは select distinct と LIMIT には未対応。

        return query(context, cls, null, selection, selectionArgs, null, null, orderBy);
    }
    

    /**
     * カラム設定を取得します。
     * 
     * @param cls                   Databasable 実装クラス
     * @return  カラム群
     */
    private static String[][] getTableColumns(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        
        String[][] tableColumnsModel;
        
        try {
            // Field.get ignores its argument for a static field, so passing the class object
            // simply reads the static TABLE_COLS array.
            tableColumnsModel = (String[][]) cls.getField("TABLE_COLS").get(cls);
            
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        }

        // The first column must be declared exactly as "INTEGER PRIMARY KEY AUTOINCREMENT", which
        // makes it an alias of the SQLite rowid that insert writes back into the object. An empty
        // array passes this check.
        if (tableColumnsModel.length != 0 && !tableColumnsModel[0][1].equals("INTEGER PRIMARY KEY AUTOINCREMENT")) {
            // 1列目は SQLite3 仕様に合わせ、autoincrement した 64bit の primary key でないといけない
            return null;
        }
        
        return tableColumnsModel;
    }

    
    /**
     * テーブル名を取得します。
     * 
     * @param cls                   Databasable 実装クラス
     * @return  テーブル名
     */
    public static String getTableName(Class<?> cls) {
        // Reads the public static TABLE_NAME. A class without it logs the error and yields null,
        // which each caller here treats as invalid input.
        if (cls == null) {
            return null;
        }
        
        try {
            String data = (String) cls.getField("TABLE_NAME").get(cls);
            return data;
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return null;
        }
    }
    

    /**
     * Cursor から取得行をリフレクションで設定します。
     * 
     * @param cursor                カーソル
     * @param databasable           Databasable 実装
     * @return  true:成功, false:失敗
     */
    private static boolean inflateRow(Cursor cursor, Databasable databasable) {
        // Cursor column i is read into the field named by TABLE_COLS[i]. The cursor must therefore
        // return all columns in TABLE_COLS order, as a query with null columns on a table built by
        // createTable does.
        String[][] cols = getTableColumns(databasable.getClass());
        if (cols == null) {
            return false;
        }
        
        try {
            for (int i = 0; i < cols.length; i++) {
                String[] col = cols[i];
                Field field = databasable.getClass().getField(col[0]);
                
                // Object fields other than String are skipped, but i still advances, so later
                // columns stay aligned with their cursor index.
                if (!field.getType().isPrimitive() && !field.getType().equals(String.class)) {
                    // プリミティブ型とStringだけを扱い、それ以外はスキップ
                    continue;
                }

                String type = field.getType().getSimpleName();
                // Capitalizing the type name produces the Cursor getter: int becomes Int and calls
                // getInt(i), long calls getLong, and String calls getString. A char field would
                // look for getChar, which Cursor lacks, and end in NoSuchMethodException and
                // false.
                type = type.substring(0, 1).toUpperCase(Locale.ENGLISH) + type.substring(1);
                
                // Cursor has no boolean or byte getters, so booleans are read as an int where any
                // nonzero value means true, and bytes as an int narrowed to byte.
                if (type.equals("Boolean")) {
                    field.set(databasable, cursor.getInt(i) != 0);
                } else if (type.equals("Byte")) {
                    field.set(databasable, (byte) cursor.getInt(i));
                } else {
                    field.set(databasable, cursor.getClass().getMethod("get" + type, int.class).invoke(cursor, i));
                }
            }
            
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        } catch (NoSuchMethodException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        } catch (InvocationTargetException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    
    
    /**
     * 行を追加します。
     * 
     * @param context               コンテキスト
     * @param databasable           Databasable 実装クラス
     * @return  追加した行の row ID, {@link #FAILED}:失敗
     */
    public static long insert(Context context, Databasable databasable) {
        // The key column name is passed as nullColumnHack, so an object with no other columns
        // still inserts a row with a NULL key that SQLite fills with a new rowid.
        Class<?> cls = databasable.getClass();
        String tableName = getTableName(cls);
        String[][] cols = getTableColumns(cls);
        
        if (context == null || tableName == null || cols == null) {
            // 不正な引数
            return FAILED;
        }
        
        long result = 0;
        try {
            Field field = cls.getField(cols[0][0]);
            if (!field.getType().equals(long.class)) {
                // 主キーカラムが long でない場合はエラーを返す
                return FAILED;
            }

            ContentValues cv = toContentValues(databasable);
            // The returned rowid is then written into the key field, so after success the object
            // carries its new key and can be passed to update or delete. On a rejected insert the
            // field is set to -1.
            result = DatabaseHelper.getWritableDatabase(context).
                    insert(tableName, cols[0][0], cv);
            
            // 挿入結果の row ID を主キーカラムにセットする
            field.set(databasable, result);
            
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (IllegalArgumentException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (IllegalAccessException e) {
            // リフレクションがわるい
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
          
        } catch (SQLException e) {
            return FAILED;
        }
        
        // Only a successful insert, one that returns a real rowid, invalidates the cache.
        if (result != -1) {
            // テーブルの行に変化があった場合には内部キャッシュを無効化します。
            invalidateListCache(cls);
        }
        
        return result;
    }


    /**
     * 引数のクラスのリスト内部キャッシュを無効化します。
     *
     * @param cls                   Databasable 実装クラス
     */
    private static void invalidateListCache(Class<?> cls) {
        // Returns early for classes without TABLE_NAME, so only model classes are ever removed
        // from the cache.
        if (getTableName(cls) == null) {
            return;
        }
        
        sTableCache.remove(cls);
    }


    /**
     * テーブルを検索します。
     * 
     * @param context               コンテキスト
     * @param cls                   Databasable 実装クラス
     * @param columns               取得カラムリスト
     * @param selection             WHERE 句
     * @param selectionArgs         WHERE 句の "?" に入る文字列
     * @param groupBy               GROUP BY 句
     * @param having                HAVING 句
     * @param orderBy               ORDER BY 句
     * @return  null:エラー発生, List:取得データリスト
     */
    public static List<?> query(Context context, Class<?> cls, String[] columns, 
        String selection, String[] selectionArgs, String groupBy, String having,
        String orderBy) {

        // Same search with no LIMIT clause; the result order is reversed as described in the
        // nine-argument query.
        return query(context, cls, columns, selection, selectionArgs,
                groupBy, having, orderBy, null);
    }


    /**
     * オブジェクトのカラム値を ContentValues に変換して返す
     *
     * @param databasable           Databasableオブジェクト
     * @return カラム値
     */
    private static ContentValues toContentValues(Databasable databasable) {
        // A null layout or a reflection error yields null here. insert and update pass that result
        // to SQLite unchanged.
        String[][] cols = getTableColumns(databasable.getClass());
        if (cols == null) {
            return null;
        }
        ContentValues cv = getContentValues(cols, databasable);
        return cv;
    }
    
    
    /**
     * 行を更新します。
     * 
     * @param context               コンテキスト
     * @param databasable           Databasable 実装クラス
     * @return  更新した行数, {@link #FAILED}:失敗
     */
    public static int update(Context context, Databasable databasable) {
        // Rewrites every non-key column of the row matching the object's key, returning the number
        // of rows changed, 0 when the key matched none, or FAILED.
        return edit(context, databasable, UPDATE_MODE);
    }

    

    /**
     * テーブルを検索します。
     * 
     * @param context               コンテキスト
     * @param cls                   Databasable 実装クラス
     * @param columns               取得カラムリスト
     * @param selection             WHERE 句
     * @param selectionArgs         WHERE 句の "?" に入る文字列
     * @param groupBy               GROUP BY 句
     * @param having                HAVING 句
     * @param orderBy               ORDER BY 句
     * @param limit                 LIMIT 句
     * @return  null:エラー発生, List:取得データリスト
     */
    private static List<?> query(Context context, Class<?> cls, String[] columns, 
        String selection, String[] selectionArgs, String groupBy, String having,
        String orderBy, String limit) {

        // TABLE_NAME・TABLE_COLS を持たないクラスはエラーとする。
        String tableName = getTableName(cls);
        // The column layout is required in addition to the name, because each row is inflated
        // through it.
        String[][] cols = getTableColumns(cls);
        if (context == null || tableName == null || cols == null) {
            return null;
        }
        
        Cursor cursor = null;

        List<Databasable> list = new ArrayList<Databasable>();

        try {
            // A null database from the helper yields null rather than an empty list.
            SQLiteDatabase db = DatabaseHelper.getReadableDatabase(context);
            if (db == null) {
                return null;
            }

            // Lastモデルから遡るように取得
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            
            // オブジェクトごとにリフレクションを呼ぶため、コンストラクタ探索を節省
            Constructor<?> constructor = cls.getConstructor();
            
            // 取得対象データが存在
            if (cursor.moveToLast()) {
                // The model class needs a public no-argument constructor, fetched once per query.
                // Rows are walked from last to first, so the list reverses the SQL order: with
                // orderBy "score ASC" and scores 70, 80, 90, the list is 90, 80, 70.
                Object databasableObject = constructor.newInstance();
                // Instances that are not Databasable are dropped, so the list can be shorter than
                // the cursor.
                if (databasableObject instanceof Databasable) {
                    Databasable databasable = (Databasable) databasableObject;
                    // One row that fails to inflate discards the whole result and returns null;
                    // the finally block still closes the cursor.
                    if (!inflateRow(cursor, databasable)) {
                        return null;
                    }
                    list.add(databasable);
                }
            }
            
            // For an empty cursor both moveToLast and moveToPrevious return false, so an empty
            // list, not null, is returned.
            while (cursor.moveToPrevious()) {
                Object databasableObject = constructor.newInstance();
                if (databasableObject instanceof Databasable) {
                    Databasable databasable = (Databasable) databasableObject;
                    if (!inflateRow(cursor, databasable)) {
                        return null;
                    }
                    list.add(databasable);
                }
            }
            
        } catch (SecurityException e) {
            // Reflection and SQL failures are returned as null without logging, which callers can
            // tell apart from an empty list.
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // リフレクションで例外が発生
            return null;
        } catch (InstantiationException e) {
            // リフレクションで例外が発生
            return null;
        } catch (IllegalAccessException e) {
            // リフレクションで例外が発生
            return null;
        } catch (InvocationTargetException e) {
            // リフレクションで例外が発生
            return null;
        } catch (SQLException e) {
            return null;
            
        } finally {
            // Runs on every exit, including the early returns inside the try, so no cursor is left
            // open.
            if (cursor != null) {
                cursor.close();
            }
        } 

        return list;
    }
    
    
    /**
     * DB行を追加します。
     * 
     * @param context               コンテキスト
     * @param list                  追加リスト
     * @return  追加した行数, {@link #FAILED}:失敗
     */
    public static int insert(Context context, List<?> list) {
        
        // An empty list returns 0 before any database access.
        if (list.isEmpty()) {
            return 0;
        }
        
        // The table and key check come from the first element's class, and every element is
        // written to that table. Each element's values, though, come from its own class's
        // TABLE_COLS.
        Class<?> cls = list.get(0).getClass();
        String tableName = getTableName(cls);
        String[][] cols = getTableColumns(cls);
        
        if (context == null || tableName == null || cols == null) {
            // 不正な引数
            return FAILED;
        }
        
        try {
            // The long key type is checked once, for the first element's class only.
            if (!cls.getField(cols[0][0]).getType().equals(long.class)) {
                // 主キーカラムが long でない場合はエラーとする
                return FAILED;
            }
        } catch (SecurityException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        } catch (NoSuchFieldException e) {
            Logger.e(TAG_DB_ERROR, Log.getStackTraceString(e));
            return FAILED;
        }
        
        int insertedCount = 0;
        long result = 0;
        
        SQLiteDatabase db = DatabaseHelper.getWritableDatabase(context);
        // All inserts share one transaction. setTransactionSuccessful marks it to commit at
        // endTransaction, and an exception thrown before that mark makes endTransaction roll every
        // insert back.
        db.beginTransaction();
        try {

        for (Object databasableObject : list) {
            if (!(databasableObject instanceof Databasable)) {
                // Databasable 実装以外はスキップ
                continue;
            }
            
            ContentValues cv = toContentValues((Databasable) databasableObject);
            result = db.insert(tableName, cols[0][0], cv);
            // A row SQLite rejects returns -1 and is only left out of the count. It does not abort
            // the transaction, so the remaining rows still commit.
            if (result != -1) {
                insertedCount++;
            }
        }
            
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        if (insertedCount != 0) {
            // テーブルの行に変化があった場合には内部キャッシュを無効化します。
            invalidateListCache(cls);
        }

        // The count can be below the list size. FAILED comes only from the checks made before the
        // transaction starts.
        return insertedCount;
    }
    
    
}
