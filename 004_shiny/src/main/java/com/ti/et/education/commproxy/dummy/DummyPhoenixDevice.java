package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.INodeID;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A simulated handheld for the DummyNodeCommProxy: it keeps its files in a folder of
 * its own and logs in to the class session of the dummy comm proxy. Unless made
 * without a window, it shows a small login window.
 */
public class DummyPhoenixDevice implements INodeID
{
	private static final Logger LOGGER = Logger.getLogger( DummyPhoenixDevice.class.getName() );

	/**
	 * Shared by all devices, so each gets a distinct id starting at 1, even when devices are made
	 * on different threads.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger( 1 );

	private final int id;

	private final File root;

	private String username;

	private JFrame frame;

	/**
	 * Makes a device and shows its login window.
	 */
	public DummyPhoenixDevice()
	{
		this( false );
	}

	/**
	 * @param withoutWindow true to make a device that is driven only by connectAndLogin
	 */
	public DummyPhoenixDevice( boolean withoutWindow )
	{
		this.id = NEXT_ID.getAndIncrement();
		try {
			// Each device gets a new temporary folder of its own. For device 3 the name is
			// dummyDevice3 followed by a random suffix.
			this.root = Files.createTempDirectory( "dummyDevice" + id ).toFile();
		} catch ( IOException e )
		{
			throw new IllegalStateException( "Cannot make the folder of the dummy device", e );
		}
		if ( ! withoutWindow )
		{
			showLoginWindow();
		}
	}

	/**
	 * Connects this device to the dummy comm proxy and logs the user in to its class session.
	 * @return true when the login was accepted
	 */
	public boolean connectAndLogin( String username, String password )
	{
		// Uses the comm proxy made last; if none has been made yet, the login fails without an
		// error.
		DummyNodeCommProxy proxy = DummyNodeCommProxy.getCurrent();
		if ( null == proxy )
		{
			LOGGER.info( "No dummy comm proxy to connect to" );
			return false;
		}
		boolean loggedIn = proxy.login( this, username, password );
		if ( loggedIn )
		{
			// The username is kept only after an accepted login; a failed login leaves the
			// previous user in place.
			this.username = username;
		}
		return loggedIn;
	}

	public String getUsername()
	{
		return username;
	}

	/**
	 * @return the folder holding the files of this device
	 */
	public File getRoot()
	{
		return root;
	}

	public Object getHandle()
	{
		// The dummy comm proxy shows this id as text for both the electronic id and the serial
		// number.
		return Integer.valueOf( id );
	}

	public String getIDDisplayString()
	{
		return "Dummy device " + id;
	}

	@Override
	public String toString()
	{
		return getIDDisplayString();
	}

	private void showLoginWindow()
	{
		frame = new JFrame( getIDDisplayString() );
		JPanel fields = new JPanel( new GridLayout( 2, 2 ) );
		final JTextField userField = new JTextField( 12 );
		final JPasswordField passwordField = new JPasswordField( 12 );
		fields.add( new JLabel( "Username:" ) );
		fields.add( userField );
		fields.add( new JLabel( "Password:" ) );
		fields.add( passwordField );
		final JLabel status = new JLabel( " " );
		JButton login = new JButton( "Login" );
		login.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Runs on the event thread, and the synchronized login runs there too.
				boolean ok = connectAndLogin( userField.getText(), new String( passwordField.getPassword() ) );
				status.setText( ok ? "Logged in as " + userField.getText() : "Login failed" );
			}
		});
		frame.getContentPane().add( fields, BorderLayout.CENTER );
		frame.getContentPane().add( login, BorderLayout.EAST );
		frame.getContentPane().add( status, BorderLayout.SOUTH );
		// Closing the window frees it but leaves the device connected.
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		frame.pack();
		frame.setVisible( true );
	}
}
