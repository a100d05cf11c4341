/*
 * Raw Comparator that orders File objects by last-modified time, oldest first. ImageFileCache
 * sorts with it before deleting the oldest cache files.
 */
package com.solvanor.android.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 根据文件修改时间比较
 */
class FileModifiedComparator implements Comparator {
    final ImageFileCache imageCache;

    FileModifiedComparator(ImageFileCache imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * 根据文件修改时间比较
     * 
     * @param file1
     * @param file2
     * @return int
     */
    public int compareByModified(File file1, File file2) {
        // The times are compared rather than subtracted, because the long difference could
        // overflow when cast to int.
        if (file1.lastModified() > file2.lastModified()) {
            return 1;
        } else if (file1.lastModified() == file2.lastModified()) {
            return 0;
        } else {
            return -1;
        }
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareByModified((File)o1, (File)o2);
	}
}
