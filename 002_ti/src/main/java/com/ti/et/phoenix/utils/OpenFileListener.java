package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Logger;

/**
 * Background thread which accepts connections on a local socket and hands each one to a ClientThread.
 */
public class OpenFileListener extends Thread
{
	private boolean listening = true; // to be set by external controller

	private ServerSocket serverSocket = null;

	private int port = -1;

	private int timeout = 3000; // accept timeout in milliseconds

	private static final Logger LOG = Logger.getLogger("OpenFileListener"); //$NON-NLS-1$

	public OpenFileListener(int portNumber)
	{
		port = portNumber;
	}

	public void run()
	{
		try
		{
			// Binds only to localhost with the default backlog, so other hosts cannot connect.
			serverSocket = new ServerSocket(port, 0, InetAddress.getByName("localhost")); //$NON-NLS-1$
			// The accept timeout makes accept return every 3 s, so a cleared flag stops the loop
			// within about that long.
			serverSocket.setSoTimeout(timeout);

			LOG.info("Started server socket on port:" + port); //$NON-NLS-1$

			while (listening)
			{
				try
				{
					// each connection is handled on its own thread
					Socket sock = serverSocket.accept();

					LOG.finest("Creating client socket thread..."); //$NON-NLS-1$
					new ClientThread(sock).start();
				}
				catch (SocketTimeoutException ste)
				{
					// the timeout lets the loop check the listening flag again
				}
			}
			// This close is skipped if an IOException other than a timeout leaves the loop.
			serverSocket.close();
		}
		catch (IOException e)
		{
			LOG.severe("Could not listen on port:" + port); //$NON-NLS-1$
		}
	}

	/**
	 * Called from another thread. The field is not volatile, so the loop is not guaranteed to see
	 * the change.
	 */
	public void setKeepListening(boolean flag)
	{
		listening = flag;

		LOG.info("Listening flag set:" + flag); //$NON-NLS-1$
	}
}
