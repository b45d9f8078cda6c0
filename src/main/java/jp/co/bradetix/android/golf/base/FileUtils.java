/*
 * Static file helpers for quiet closing, copying, writing a stream to a file, path string tweaks,
 * digests, recursive deletion and moving. copyFile and writeStreamToFile create missing parent
 * directories before opening the output, and copyFile polls a StopCondition between chunks and
 * deletes the partial output when asked to stop. deleteRecursively empties directories through
 * clearDirectory before deleting them, and moveFile uses it to clear an existing destination. I/O
 * errors in copy, write and digest come back as false.
 */
package jp.co.bradetix.android.golf.base;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import jp.co.bradetix.android.golf.base.async.StopCondition;

/**
 * ファイル関係のユーティリティ。
 */
public class FileUtils {

		// バッファサイズ。
		static final int BUFFER_SIZE = 4 * 1024; 
	
		/**
		 * クローズする。エラーが発生しても例外にはしない。
	    *
		 * @param closeable クローズする対象。
	    */
	   public static void closeQuietly(Closeable closeable) {
	       // Only IOException is swallowed; a runtime exception thrown by close still propagates.
	       try {
	           if (closeable != null) {
	               closeable.close();
	           }
	       } catch (IOException ioe) {
	           // ignore
	       }
	   }
	
		/**
		 * ファイルをコピーする。
		 * 
		 *    
		 * @param srcFile 入力元ファイル。
		 * @param outFile 出力先ファイル。
		 * @param buf  バッファ。
		 * @param stop キャンセル条件。
		 * @return 成功したらtrue,そうでないならfalse。
		 */
		public static boolean copyFile(File srcFile, File outFile, byte[] buf, StopCondition stop) {
			
			// コピー元のファイルが存在しないとコピーできない。
			if(srcFile.exists() == false || srcFile.isFile() == false) {
				return false;
			}
			
			if (buf == null) {
				buf = new byte[BUFFER_SIZE]; 
			}
			
			// Checked before any stream or directory is created, so an early stop leaves nothing
			// on disk.
			if (isCancelled(stop)) {
				return false;
			}
			
			boolean result = false;
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(srcFile);
				//　コピー先のディレクトリが存在しないとエラーになるので、親ディレクトリが存在しない場合は作っておく。
				File outParent =  outFile.getParentFile();
				if (outParent != null) {
					outParent.mkdirs();
				}
				out = new FileOutputStream(outFile);
				while (true) {
					int n = in.read(buf);
					if (n == -1) {
						break;
					} else {
						// Checked after each read and before its write, so a stop deletes the
						// partial output; the finally block still closes both streams.
						if (isCancelled(stop)) {
							//途中キャンセルが入るのでファイル削除。
							outFile.delete();
							return false;
						}
						out.write(buf, 0, n);
					}
				}
	
				result = true;
			} catch (IOException e) {
				// 失敗として false を返す。
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
	
			return result;
		}
		
	
	/**
	 * Closes is only on success; after an IOException the caller must close it, while os is closed
	 * in finally either way. Errors are printed and reported as false.
	 */
	public static boolean writeStreamToFile(InputStream is, File file) {
		byte[] buf = new byte[BUFFER_SIZE];
		OutputStream os = null;
		try {
			File outParent =  file.getParentFile();
			if (outParent != null) {
				outParent.mkdirs();
			}
			os = new FileOutputStream(file);
			while (true) {
				int n = is.read(buf);
				if (n == -1) {
					break;
				} else {
					os.write(buf, 0, n);
				}
			}
			is.close();
			os.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(os);
		}
		return false;
	}
		
		
		/**
		 * パスに末尾の"/"を追加する。
		 * @param path パス。
		 * @return 末尾に"/"をつけたパス。
		 */
		public static String addTrailingSlash(String path) {
			if (path == null || path.length() == 0) {
				return path;
			}
			// For example "a/b" becomes "a/b/", while "a/b/", null and "" come back unchanged.
			if (path.charAt(path.length() - 1) != '/') {
				path += "/";
			}
			return path;
		}
		
	    /**
	     * ファイルを拡張子を取得する。
	     * 
	     * @param path パス。
	     * @return ファイルの拡張子。
	     */
		public static String getExtension(String path) {
			// Takes the text after the last dot anywhere in the path: "x.tar.gz" gives "gz",
			// "name." and "noext" give "", and "dir.d/file" gives "d/file".
			int dot = path.lastIndexOf('.');
			return (dot >= 0 && path.length() > dot + 1) ? path.substring(dot + 1) : "";
		}

		/***
		 * キャンセルされたかどうか。
		 * @param c キャンセル条件。
		 * @return キャンセルされたらtrue。
		 */
		private static boolean isCancelled(StopCondition c) {
			return (c == null) ? false : c.stopRequested();
		}
		
	    /**
	     * ファイルパスがディレクトリか判定する。
	     * @param path ファイルパス。
	     * @return ファイルパスがディレクトリならtrue。
	     */
	   public static boolean isDirectory( String path ) {
		  File file = new File( path );
		  return file.exists() && file.isDirectory();
	   }
	   
	    /**
	     * ファイルのダイジェストを計算する。msgdgt は最初にリセットされる。
	     * @param file ファイル。
	     * @param msgdgt ダイジェスト。
	     * @param buffer バッファ。
	     * @return 計算できたらtrue。
	     */
		public static boolean computeFileDigest(File file, MessageDigest msgdgt, byte[] buffer) {
			
			boolean result = false;
			
			if (msgdgt == null || file == null) {
				return false;
			}
			
			if (file.exists() == false || file.isFile() == false) {
				return false;
			}

			// The reset happens only after the checks pass, so an early false return leaves msgdgt
			// untouched.
			msgdgt.reset();
			
			if (buffer == null) {
				buffer = new byte[BUFFER_SIZE]; 
			}
			
			
		    // ファイルを開く
		    InputStream inputStream = null;
	        try {
	        	inputStream = new DigestInputStream(new FileInputStream(file), msgdgt);
	        	int bytesRead = 0;
	            // DigestInputStream feeds every byte read into msgdgt; on true the caller reads
	            // the value with digest().
	            while (0 < (bytesRead = inputStream.read(buffer))) {
	                // 読み込むだけでダイジェストが更新される
	            }
	            result = true;
	        	
	        } catch (java.io.IOException e) {
	        	// 失敗として false を返す。
	        } finally {
    		    closeQuietly(inputStream);
	        }
	        
		    return result;
		}

	    /**
	     * ファイルのダイジェストを計算する。msgdgt は最初にリセットされる。
	     * @param src ファイルパス。
	     * @param msgdgt ダイジェスト。
	     * @param buffer バッファ。
	     * @return 計算できたらtrue。
	     */
		public static boolean computeFileDigestByPath(String src,  MessageDigest msgdgt, byte[] buffer) {
			
			File file = new File(src);
			
			return computeFileDigest(file, msgdgt, buffer);
		}
		
		/**
		 * パス以下に存在するものをすべて削除する。
		 * @param file ファイルパス。
		 */
		public static void deleteRecursively(File file) {
			
			if(file == null || file.exists() == false) return;
			
			// Children go first because File.delete fails on a non-empty directory.
			if(file.isDirectory()) {
				clearDirectory(file);
			}
			file.delete();	
			
		}
		
		public static void deletePath(String path) {
			File file = new File(path);
			deleteRecursively(file);
		}
		
		/**
		 * ファイル以下のファイルを削除する。
		 * @param file ファイルパス。
		 */
		public static void clearDirectory(File file) {
			
			if(file == null ||  file.exists() == false) return;

			// listFiles returns null for a non-directory or unreadable path, so nothing happens
			// then; failed deletes are ignored.
			File[] files = file.listFiles();
			if(files != null && files.length > 0) {			
				for(File f : files){
					if(f.isDirectory()){
						clearDirectory(f);
					}
					f.delete();
				}
			}
			
		}
		
		public static void clearDirectoryPath(String path) {
			
			File dir = new File(path);
			clearDirectory(dir);
			
		}

		public static boolean moveFile(String inPath, String outPath, boolean overwrite) {

			File srcFile = new File(inPath);
			File outFile = new File(outPath);
			// With overwrite false an existing destination is left for renameTo to decide; with
			// true it is removed first, even a whole directory tree.
			if(outFile.exists() && overwrite ) {
				deleteRecursively(outFile);
			}
			
			return 	srcFile.renameTo(outFile.getAbsoluteFile());
		
			
		}
		
}
