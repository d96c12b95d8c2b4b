/*
 * Accepts only file names that begin with "cache_", whatever the directory, so a directory listing
 * keeps just cache files.
 */
package com.lorrodor.apps.yue.util;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter
  implements FilenameFilter
{
  @Override
  public boolean accept(File dir, String filename)
  {
    String cancatenatedPrefix = "cache_";
    return filename.startsWith(cancatenatedPrefix);
  }
}
