/*
 * RandomAccessFile subclass that adds no behaviour: the constructor hands file and mode straight
 * to the superclass.
 */
package com.yc.cp.res;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
	public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}
}
