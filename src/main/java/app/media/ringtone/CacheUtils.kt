/*
 * Measures and clears on-disk cache. getFolderSize recursively sums file lengths.
 * getTotalCacheSize adds the external cache to the internal cache only when external storage is
 * mounted, and getFormatSize turns the byte total into a two-decimal string with a unit.
 * deleteRecursively removes a tree children-first.
 */
package app.media.ringtone

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

fun deleteRecursively(file: File?): Boolean {
  if (file == null) return false
  if (file.isDirectory) {
    val children: Array<String>? = file.list()
    if (children != null) {
      for (child in children) {
        // Stops at the first child that fails and leaves this directory in place, since a
        // directory can only be deleted once it is empty.
        if (!deleteRecursively(File(file, child))) return false
      }
    }
  }
  return file.delete()
}

fun getTotalCacheSize(context: Context): String {
    var cacheSize = getFolderSize(context.cacheDir)
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        cacheSize += getFolderSize(context.externalCacheDir)
    }
    return getFormatSize(cacheSize)
  }


  fun getFolderSize(file: File?): Long {
    var size = 0L
    if (file != null) {
      file.listFiles()?.forEach { childFile ->
        size = if (childFile.isDirectory) {
          size + getFolderSize(childFile)
        } else {
          size + childFile.length()
        }
      }
    }
    return size
  }

  private fun getFormatSize(size: Long): String {
    val kiloByte = size / 1024.0

    // Each step divides by 1024 and returns at the first unit below 1, rounding half up: 1536
    // bytes gives 1.5, shown as "1.50KB".
    if (kiloByte < 1) {
      return BigDecimal(size)
        .setScale(2, BigDecimal.ROUND_HALF_UP)
        .toPlainString() + "B"
    }
    val megaByte = kiloByte / 1024.0
    if (megaByte < 1) {
      return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
    }
    val gigaByte = megaByte / 1024.0
    if (gigaByte < 1) {
      return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
    }
    val teraByte = gigaByte / 1024.0
    return if (teraByte < 1) {
      BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    } else BigDecimal(teraByte).setScale(
      2,
      BigDecimal.ROUND_HALF_UP
    ).toPlainString() + "TB"
  }
