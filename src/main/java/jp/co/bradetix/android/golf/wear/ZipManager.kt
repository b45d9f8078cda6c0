/*
 * Packs a directory tree into a zip archive and unpacks an archive into an existing directory, and
 * both public calls report success as a Boolean. zip opens the output stream and passes it to
 * addFilesToZip, which walks subdirectories recursively and writes each regular file as an entry
 * named relative to the base directory. unzip reads entries in order and hands each to
 * extractEntry, which refuses any entry that resolves outside the destination. Errors are printed
 * and turned into false, and partial output is left on disk.
 */
package jp.co.bradetix.android.golf.wear

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipManager {
    private val TAG = ZipManager::class.java.simpleName

    /**
     * Adds file, or every file beneath it when it is a directory, to out; zip and baseDir stay
     * fixed through the recursion, and directories get no entry of their own, so empty ones are
     * not stored.
     */
    @Throws(IOException::class, ZipException::class)
    private fun addFilesToZip(out: ZipOutputStream, zip: File, file: File, baseDir: File) {
        val baseDirPath = baseDir.absolutePath

        if (file.isDirectory) {
            val files = file.listFiles()
            for (f in files) {
                addFilesToZip(out, zip, f, baseDir)
            }
        } else {
            // skip zip file itself
            if (file.absoluteFile == zip) {
                // Needed when the archive is written inside the packed directory, or it would read
                // its own growing output.
                return
            }

            // make path relative
            val entryName = file.absolutePath.replace(baseDirPath, "", false)
            // Example: baseDir /data/x and file /data/x/a/b.txt give "/a/b.txt", trimmed here to
            // the entry name "a/b.txt".
            val entryPath = if (entryName[0] == '/') entryName.substring(1) else entryName

            var buf = ByteArray(4 * 1024)
            var input: BufferedInputStream? = null
            try {
                out.putNextEntry(ZipEntry(entryPath))
                input = BufferedInputStream(FileInputStream(file))

                while (true) {
                    val len = input.read(buf, 0, buf.size)
                    if (len == -1) {
                        break
                    }
                    out.write(buf, 0, len)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Rethrown after printing so that zip can return false.
                throw e
            } finally {
                input?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        // ignore
                    }
                }

                // The entry is closed even after a failed copy; errors here are swallowed so they
                // do not replace the original exception.
                try {
                    out.closeEntry()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * zis must already be positioned at entry by nextEntry; the entry's bytes are written to the
     * matching path under dest.
     */
    @Throws(IOException::class, ZipException::class, SecurityException::class)
    private fun extractEntry(zis: ZipInputStream, entry: ZipEntry, dest: File) {
        val file = File(dest, entry.name)

        // security check: the entry must resolve to the destination directory or a path inside it
        val canonicalPath = file.canonicalPath
        val destPath = dest.canonicalPath
        // Example: with dest /out, the entry "../etc/x" resolves to /etc/x, fails both tests and
        // throws; trimEnd stops a root destination "/" from becoming the prefix "//".
        if (canonicalPath != destPath &&
                !canonicalPath.startsWith(destPath.trimEnd(File.separatorChar) + File.separator)) {
            throw SecurityException()
        }

        if (entry.isDirectory) {
            // mkdirs also creates missing parents; an existing path is accepted.
            if (!file.exists() && !file.mkdirs()) {
                throw IOException()
            }
        } else {
            // Parents are created here because an entry's directory may appear later in the
            // archive or not at all.
            file.parentFile?.let { if (!it.isDirectory && !it.mkdirs()) throw IOException() }
            val os = BufferedOutputStream(FileOutputStream(file))
            try {
                val buf = ByteArray(4 * 1024)
                while (true) {
                    // -1 marks the end of the current entry, not of the archive.
                    val len = zis.read(buf)
                    if (len == -1) {
                        break
                    }
                    os.write(buf, 0, len)
                }
            } finally {
                os.close()
            }
        }
    }

    fun unzip(zipFile: File, unzipDirectory: File): Boolean {
        // The destination is never created here; it must already exist.
        if (!unzipDirectory.isDirectory) {
            return false
        }

        var zis: ZipInputStream? = null
        try {
            zis = ZipInputStream(FileInputStream(zipFile))

            while (true) {
                try {
                    val entry = zis.nextEntry ?: break
                    extractEntry(zis, entry, unzipDirectory)
                } finally {
                    zis.closeEntry()
                }
            }
        } catch (e: Exception) {
            // Any failure, including a rejected entry path, gives false, while entries extracted
            // before it stay on disk.
            e.printStackTrace()
            return false
        } finally {
            zis?.close()
        }

        return true
    }

    fun zip(directory: File, zipFile: File): Boolean {
        val zos: ZipOutputStream
        try {
            // Opening the stream creates zipFile or truncates an existing one.
            zos = ZipOutputStream(FileOutputStream(zipFile))
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        try { // try to zip
            addFilesToZip(zos, zipFile, directory, directory)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Closing writes the archive's central directory, so a failure here also returns
            // false.
            try {
                zos.flush()
                zos.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
        }

        return true
    }
}
