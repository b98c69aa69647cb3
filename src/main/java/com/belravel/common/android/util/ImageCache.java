/*
 * Keeps downloaded image bytes per URL in static maps and decodes them into downsampled Bitmaps on
 * demand. If the bytes are already cached, a request is answered at once; otherwise the caller is
 * queued as a record and one download thread is started for that URL. When the thread ends, it
 * stores any bytes it got, then under the class lock notifies every queued record, directly or
 * through its Handler, and clears that URL's queue and thread entry.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ImageCache {

	private static final int IMAGE_MAX_SIZE = 1000;
	
	/**
	 * Synchronized because download threads write to it outside the class lock; records and
	 * threads are touched only under the ImageCache.class lock, which the synchronized
	 * retreiveImage also holds.
	 */
	private static final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<String, byte[]>()); //image url and data
	private static final Map<String, ArrayList<ImageCacheRecord>> records = new HashMap<String, ArrayList<ImageCacheRecord>>();
	private static final Map<String, ImageDownloadThread> threads = new HashMap<String, ImageDownloadThread>();
	
	/**
	 * Drops only the cached bytes; queued records and running downloads are kept.
	 */
	public static void clearCache() {
		images.clear();
		System.gc();
	}
	
	public interface ImageCacheListener {
		public void onImageRetreived(String image_url, Bitmap image, Object oid);
	}
	public static synchronized void retreiveImage(android.os.Handler handler, String photo_url, ImageCacheListener listener, Object oid) {
		if (photo_url == null || photo_url.length() == 0) {
			return;
		}
		
		// On a hit the listener runs immediately on the caller's thread, ignoring handler, and
		// gets a fresh decode.
		if (images.containsKey(photo_url)) {
			listener.onImageRetreived(photo_url, get(photo_url), oid);
		} else {
			if (!records.containsKey(photo_url)) {
				records.put(photo_url, new ArrayList<ImageCacheRecord>());
			}
			ArrayList<ImageCacheRecord> listeners = records.get(photo_url);
			ImageCacheRecord record = new ImageCacheRecord(handler, photo_url, listener, oid);
			listeners.add(record);
			
			// Later callers for the same URL only add a record and wait for the download already
			// running.
			if (!threads.containsKey(photo_url)){
				ImageDownloadThread thread = new ImageDownloadThread(photo_url);
				threads.put(photo_url, thread);
				thread.start();
			}
		}
	}
	
	
	private static class ImageCacheRecord {
		Handler handler;
		String url;
		ImageCacheListener listener;
		Object object;
		
		public ImageCacheRecord(Handler handler, String u, ImageCacheListener l, Object o) {
			url = u;
			listener = l;
			object = o;
			this.handler = handler;
		}
	}


	
	/**
	 * Decodes once and hands the same Bitmap to every record. If the download stored nothing,
	 * listeners receive null. The list is then replaced, so each record is notified only once.
	 */
	private static void informListeners(String url) {
		if (!records.containsKey(url))
			records.put(url, new ArrayList<ImageCacheRecord>());
		
		ArrayList<ImageCacheRecord> listeners = records.get(url);
		
		final Bitmap bitmap = get(url);
		
		for (final ImageCacheRecord record : listeners) {
			if (record.handler == null) {
				record.listener.onImageRetreived(record.url, bitmap, record.object);
			} else {
				record.handler.post(new Runnable() { public void run() { record.listener.onImageRetreived(record.url, bitmap, record.object); } });
			}
		}
		records.put(url, new ArrayList<ImageCacheRecord>());
	}
	
	public static boolean containsImageForUrl(String url) {
		return images.containsKey(url);
	}
	
	public static Bitmap cachedImageForUrl(String url) {
		return get(url);
	}
	/**
	 * Makes up to three decode attempts, retrying with a coarser sample size after each
	 * OutOfMemoryError. Returns null if the bytes are absent or every attempt fails.
	 */
	private static Bitmap get(String url) {
		if  (containsImageForUrl(url)) {
			Bitmap ret = null;
			byte[] data = images.get(url);
			if (data != null) {
				BitmapFactory.Options opts = getOpts(data);
				try {
					ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} catch (OutOfMemoryError e) { 
					DLog.e("Out of memory decoding (" + url + ")", e);
					try {
						opts = getNextOpts(opts);
						ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
					} catch (OutOfMemoryError f) {
						DLog.e("Double Out of memory decoding (" + url + ")", f);
						try {
							opts = getNextOpts(opts);
							ret = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						} catch (OutOfMemoryError g) {
							DLog.e("Triple Out of memory decoding (" + url + ")", g);
						}
					}
				}
			}
			return ret;
		} else {
			return null;
		}
	}
	
	private static BitmapFactory.Options getOpts(byte[] data){
		
		BitmapFactory.Options opts = null;
		
		//Get bitmap dimensions
		BitmapFactory.Options dim_opts = new BitmapFactory.Options();
		dim_opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, dim_opts);
		
		//Rough scaling
		int scalef = (int)Math.ceil((dim_opts.outWidth > dim_opts.outHeight ? dim_opts.outWidth : dim_opts.outHeight) / ((double)IMAGE_MAX_SIZE)); 
		if (scalef == 0) {
			scalef = 1;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = scalef;
		
		return opts;
	}
	
	private static BitmapFactory.Options getNextOpts(BitmapFactory.Options opts){
		BitmapFactory.Options new_opts = new BitmapFactory.Options();
		// Steps 0→1, 1→2 and 2→4, and caps everything else at 4, so a start of 3 retries with 4
		// and then 4 again.
		switch(opts.inSampleSize){
		case 0:
			new_opts.inSampleSize = 1;
			break;
		case 1:
			new_opts.inSampleSize = 2;
			break;
		case 2:
			new_opts.inSampleSize = 4;
			break;
		default:
			new_opts.inSampleSize = 4;
			break;
		}
		
		return new_opts;
	}
	
	private static class ImageDownloadThread extends Thread{
		
		String  url;
		
		public ImageDownloadThread(String url){
			this.url = url;
		}
		
		public void run(){

			//simulate slow network
			if( BaseConfig.SIMULATE_SLOW_NETWORK){
				Random rand = new Random();
				try{
					sleep(rand.nextInt(3000));
				}catch(InterruptedException ie){}
			}
			
			// In canned mode the url is read as a local file path.
			if( BaseConfig.CANNED){
				try{
					File file = new File(url);
					InputStream in = new FileInputStream(file);
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					int nRead;
  					byte[] data = new byte[16384];
					while((nRead = in.read(data, 0, data.length)) != -1){
						buffer.write(data, 0, nRead);
					}
					buffer.flush();
					images.put(this.url, buffer.toByteArray());
				}catch(IOException e){
					DLog.e("Error opening canned photo at (" + url + ")", e);
				}catch (OutOfMemoryError e) { 
					DLog.e("Out of memory decoding (" + url + ")", e);
				}
			}else{
				Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		    	// Because the thread entry is removed below, a later request will start a new
		    	// download.
		    	if (connection.data != null) {
					images.put(this.url, connection.data);
				} //otherwise the Image will get looked for again	
			}
			
			//Inform listeners
			synchronized (ImageCache.class) {
				informListeners(url);
				threads.remove(url);
			}
		}
	}

}
