/*
 * Packs files into a zip archive and unpacks an archive into a folder. zip stores each file under
 * its base name alone, so any folder structure is lost. unzip checks every entry's resolved path
 * with isInsideDirectory before writing, so no entry is written outside the target folder.
 */
package utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import timber.log.Timber

object ZipUtils {

    /**
     * Used both as the read buffer and as the BufferedInputStream size.
     */
    private const val BUFFER_SIZE = 6 * 1024

    @Throws(IOException::class)
    fun zip(files: List<File>, zipFile: File) {
        val destination = BufferedOutputStream(FileOutputStream(zipFile))
        val out = ZipOutputStream(destination)
        try {
            val data = ByteArray(BUFFER_SIZE)
            for (i in files.indices) {
                val fi = FileInputStream(files[i])
                val origin = BufferedInputStream(fi, BUFFER_SIZE)
                try {
                    // Only the part after the last "/" is kept; two files with the same name make
                    // putNextEntry throw a ZipException for the duplicate entry.
                    val entry = ZipEntry(files[i].absolutePath.substring(files[i].absolutePath.lastIndexOf("/") + 1))
                    out.putNextEntry(entry)
                    var count = origin.read(data, 0, BUFFER_SIZE)
                    while (count != -1) {
                        out.write(data, 0, count)
                        count = origin.read(data, 0, BUFFER_SIZE)
                    }
                } finally {
                    origin.close()
                }
            }
        } finally {
            // Closing the zip stream writes the archive's directory and closes the file stream
            // too; it runs even when a file fails to open.
            out.close()
        }
    }

    @Throws(IOException::class)
    fun unzip(zipFile: String?, location: String) {
        // Any exception inside, including the rejection of an escaping entry, is logged here and
        // passed on to the caller.
        try {
            val f = File(location)
            if (!f.isDirectory) {
                f.mkdirs()
            }
            // Canonical form resolves ".." and links, so the check below compares resolved paths.
            val baseDir = File(location + File.separator).canonicalFile
            ZipInputStream(FileInputStream(zipFile)).use { zis ->
                var ze: ZipEntry?
                while (zis.nextEntry.also { ze = it } != null) {
                    // The raw entry name is joined unchecked; for example, "../x" gives a path
                    // whose canonical form lies outside baseDir and is rejected.
                    val path = location + File.separator + ze!!.name
                    if (!isInsideDirectory(baseDir, File(path))) {
                        throw IOException("Zip entry is outside of the target directory: " + ze!!.name)
                    }
                    if (ze!!.isDirectory) {
                        val unzipFile = File(path)
                        if (!unzipFile.isDirectory) {
                            unzipFile.mkdirs()
                        }
                    } else {
                        // An archive need not hold an entry for each folder of its files.
                        File(path).parentFile?.mkdirs()
                        FileOutputStream(path, false).use { out ->
                            var c: Int
                            // read() returns -1 at the end of the current entry, not of the
                            // archive.
                            while (zis.read().also { c = it } != -1) {
                                out.write(c)
                            }
                            zis.closeEntry()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e(e, "Unzip exception")
            throw e
        }
    }

    @Throws(IOException::class)
    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        val basePath = baseDir.path
        val targetPath = target.canonicalPath
        // With the separator added, base "/data/app" does not accept "/data/apple/x".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // A target equal to the base itself, such as an entry "./", counts as inside.
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

}
