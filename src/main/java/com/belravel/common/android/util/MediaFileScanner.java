/*
 * Asks the media scanner to index one file. scanFile connects, the connected callback submits the
 * file's absolute path, and the completion callback logs the result and disconnects.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient
{
	private File file;
	private MediaScannerConnection msc;
	
	public MediaFileScanner(Context context, File file)
	{
		this.file = file;
		this.msc = new MediaScannerConnection(context, this);
	}
	
	public void scanFile()
	{
		this.msc.connect();
	}
	
	@Override
	public void onMediaScannerConnected()
	{
		// Passing null as the MIME type lets the scanner infer the type from the file extension.
		this.msc.scanFile(this.file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri)
	{
		DLog.v("ExternalStorage Scanned " + path + ":");
        DLog.v("ExternalStorage -> uri=" + uri);
        
        this.msc.disconnect();
	}
}
