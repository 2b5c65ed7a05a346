// Stand-in for the browser and its Java plug-in: the program's start. It serves web/ with
// SiteServer, puts a Game in a Frame, hands it the page's <param> values and the code base
// (AppletStub), and shows the pages the applet asks for (AppletContext.showDocument) and its
// status line as one line each on standard output. It is not part of the game.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletViewer implements AppletStub, AppletContext
{
	final SiteServer site;
	final Game game = new Game();
	final Frame frame = new Frame();
	private final Map<String, String> params = new HashMap<>();
	private final URL base;

	/** args: the page's <param> values as name=value; width= and height= give the size. */
	AppletViewer( File web, String... args ) throws IOException
	{
		params.put( "width", "480" );
		params.put( "height", "360" );
		for( String arg : args )
		{
			int i = arg.indexOf( '=' );
			params.put( arg.substring( 0, i ), arg.substring( i + 1 ) );
		}
		site = new SiteServer( web );
		base = site.getBase();

		game.setStub( this );
		game.setPreferredSize( new Dimension(
			Integer.parseInt( params.get( "width" ) ), Integer.parseInt( params.get( "height" ) ) ) );
		frame.add( game );
		frame.setResizable( false );
		// pack() makes the applet displayable and gives it its size before init()
		frame.pack();
		frame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				close();
				System.exit( 0 );
			}
		} );
		game.init();
		game.start();
		frame.setVisible( true );
		// the plug-in gives the shown applet the keyboard
		game.requestFocus();
	}

	public static void main( String[] args ) throws IOException
	{
		new AppletViewer( new File( "web" ), args );
	}

	/**
	 * Stops the applet, then closes its window and the site. Game.stop() ends the applet's thread
	 * with Thread.stop(), which leaves AWT's lock held when it strikes while the thread draws, so
	 * it is called while the thread sleeps between frames.
	 */
	@SuppressWarnings( "removal" )
	void close()
	{
		Thread t = game.animation;
		while( t != null && t.isAlive() )
		{
			t.suspend();
			StackTraceElement[] at = t.getStackTrace();
			boolean sleeping = at.length > 0 && at[0].getMethodName().equals( "sleep" );
			if( sleeping )
			{
				game.stop();
			}
			t.resume();
			if( sleeping )
			{
				try
				{
					t.join();
				}
				catch( InterruptedException e )
				{
					Thread.currentThread().interrupt();
				}
			}
			Thread.yield();
		}
		frame.dispose();
		site.stop();
	}

	// AppletStub
	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return base;
	}

	public URL getCodeBase()
	{
		return base;
	}

	public String getParameter( String name )
	{
		return params.get( name );
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize( int width, int height )
	{
	}

	// AppletContext
	public Image getImage( URL url )
	{
		return Toolkit.getDefaultToolkit().getImage( url );
	}

	public void showDocument( URL url, String target )
	{
		System.out.println( "showDocument: " + url + " " + target );
	}

	public void showDocument( URL url )
	{
		showDocument( url, "_self" );
	}

	public void showStatus( String status )
	{
		System.out.println( "showStatus: " + status );
	}

	public AudioClip getAudioClip( URL url )
	{
		return null;
	}

	public Applet getApplet( String name )
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.emptyEnumeration();
	}

	public void setStream( String key, InputStream stream )
	{
	}

	public InputStream getStream( String key )
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.emptyIterator();
	}
}
