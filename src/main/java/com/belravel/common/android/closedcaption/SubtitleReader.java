/*
 * Connects over TCP to the given host and port on a background thread and hands each chunk of
 * bytes read, decoded as a String with the platform charset, to a SubtitleListener. The listener
 * gets onConnected once the socket is open, onSubtitlesReceived for each chunk, onSubtitlesEnded
 * at end of stream and onSubtitleError when resolving, connecting or reading fails. start replaces
 * any earlier thread. stop asks the current thread to end by clearing its running flag,
 * interrupting it and closing its socket, which also ends a read that is waiting.
 */
package com.belravel.common.android.closedcaption;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SubtitleReader
{

private String host;
private int port;
private SubThread subThread;

public SubtitleReader(String host, int port)
{
	this.host = host;
	this.port = port;
}

public void start(SubtitleListener sl)
{
	// The old thread is stopped before a new one is made, so its socket is closed and it leaves
	// its loop instead of delivering to the old listener.
	if (this.subThread != null)
	{
		this.subThread.stopSubs();
	}
	this.subThread = new SubThread(sl);
	this.subThread.start();
}

public void stop()
{
	if (this.subThread != null)
	{
		this.subThread.stopSubs();
	}
}

private class SubThread extends Thread
{

	private InputStream reader;
	private volatile Socket sock;
	private SubtitleListener listener;

	private boolean running;

	private String text;

	public SubThread(SubtitleListener sl)
	{
		listener = sl;
		running = false;
		text = "";
	}

	@Override
	public void run()
	{

		if (setupReader())
		{
			if (listener != null)
			{
				listener.onConnected();
			}
			running = true;
			byte[] buffer = new byte[1024];

			while (running)
			{
				try
				{
					Log.v("SubtitleReader", "Calling read");
					int read = reader.read(buffer);
					Log.v("SubtitleReader", "Read [" + read + "] bytes");

					// A read ended by stopSubs closing the socket lands here or in the catch;
					// checking running first makes a stop return silently rather than report an
					// end or an error.
					if (!running)
					{
						return;
					}

					if (read == -1)
					{
						closeSocket();
						if (listener != null)
						{
							listener.onSubtitlesEnded();
						}
						return;
					}
					else
					{

						if (listener != null)
						{
							
							// A chunk is at most 1024 bytes, so a line or a multibyte character
							// can be split across two calls; a read of 300 bytes gives a String
							// built from buffer[0..299].
							listener.onSubtitlesReceived(new String(buffer, 0, read));
						}

					}
					buffer = new byte[1024];
				}
				catch (IOException e)
				{
					e.printStackTrace();
					closeSocket();
					// When stopSubs caused this exception, running is already false, so no error
					// is reported for a deliberate stop.
					if (running && listener != null)
					{
						listener.onSubtitleError();
					}
					return;
				}
			}
		}

	}

	private ArrayList<String> tokenize(String s)
	{
		StringTokenizer st = new StringTokenizer(s, "\n");
		ArrayList<String> ret = new ArrayList<String>();

		while (st.hasMoreElements())
		{
			ret.add(st.nextToken());
		}

		return ret;
	}

	public void stopSubs()
	{
		this.running = false;

		super.interrupt();
		closeSocket();
	}

	private void closeSocket()
	{
		// Reading the volatile field once means the null check and close act on the same socket
		// even if another thread calls this at the same moment.
		Socket s = sock;
		if (s != null)
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private boolean setupReader()
	{

		try
		{
			SocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName(host), port);
			sock = new Socket();

			// A timeout of zero means connect waits with no time limit.
			sock.connect(sockaddr, 0);

			reader = sock.getInputStream();

			return true;

		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			if (listener != null)
			{
				listener.onSubtitleError();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if (listener != null)
			{
				listener.onSubtitleError();
			}
		}

		return false;

	}

}

}
