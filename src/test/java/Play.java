import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts the game as AppletViewer does, on a copy of web/ whose stage file is the test's own, and
 * drives it through Game's AWT 1.0 handlers while its own thread runs.
 */
class Play implements AutoCloseable
{
	final AppletViewer viewer;
	final Game game;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final PrintStream sysOut = System.out;

	/** stages: a stage file, or null for the shipped one; params: the page's params. */
	Play( String stages, String... params ) throws Exception
	{
		// Each Play works on its own copy of web/, so a stage file written here does not reach the
		// shipped one.
		Path web = Files.createTempDirectory( "web" );
		try( Stream<Path> files = Files.walk( Paths.get( "web" ) ) )
		{
			for( Path f : (Iterable<Path>)files.filter( Files::isRegularFile )::iterator )
			{
				Path to = web.resolve( Paths.get( "web" ).relativize( f ) );
				Files.createDirectories( to.getParent() );
				Files.copy( f, to );
			}
		}
		if( stages != null )
		{
			// Replaces only stage1.txt; the other files are copied as they are.
			Files.writeString( web.resolve( "stage1.txt" ), stages );
		}
		// Captures standard output for out(); close restores it.
		System.setOut( new PrintStream( log, true ) );
		// wait=5 comes first and the test's params follow it.
		String[] all = Stream.concat( Stream.of( "wait=5" ), Stream.of( params ) ).toArray( String[]::new );
		viewer = new AppletViewer( web.toFile(), all );
		game = viewer.game;
		waitFor( () -> game.mode == Game.MODE_TITLE );
		// the pointer on the player, so that it falls straight down
		point( Game.width / 2, Game.height / 2 );
	}

	/**
	 * A stage file of 32-pixel tile maps, one a stage: # wall, ^ deadly, G goal, ~ water, L leaf,
	 * F fire, K fox (standing on the tile below), B beaver (in water), S monkey.
	 */
	static String stages( String[]... maps )
	{
		// Stage count first; each stage holds four area polygons, then leaves, then characters.
		StringBuilder s = new StringBuilder().append( maps.length );
		for( String[] rows : maps )
		{
			s.append( "\n4" );
			// Same order as Floor's areas: wall, deadly, goal, water; B marks water as well.
			for( String kind : new String[] { "#", "^", "G", "~B" } )
			{
				StringBuilder poly = new StringBuilder();
				int n = 0;
				for( int j = 0; j < rows.length; j++ )
				{
					for( int i = 0; i < rows[j].length(); i++ )
					{
						if( kind.indexOf( rows[j].charAt( i ) ) >= 0 )
						{
							// each tile joined to (0, 0) by a seam that the even-odd rule cancels
							int x = i * 32, y = j * 32;
							// Each tile adds six points: the origin, then its closed square of
							// five corners.
							poly.append( String.format( " 0 0 %d %d %d %d %d %d %d %d %d %d",
								x, y, x + 32, y, x + 32, y + 32, x, y + 32, x, y ) );
							n += 6;
						}
					}
				}
				s.append( '\n' ).append( n ).append( poly );
			}
			StringBuilder leaves = new StringBuilder(), chars = new StringBuilder();
			int nLeaves = 0, nChars = 0;
			for( int j = 0; j < rows.length; j++ )
			{
				for( int i = 0; i < rows[j].length(); i++ )
				{
					char c = rows[j].charAt( i );
					// Characters sit at tile centres; kind is 1-4 for F,K,B,S and 0 for none.
					int x = i * 32 + 16, y = j * 32 + 16, kind = "FKBS".indexOf( c ) + 1;
					if( c == 'L' )
					{
						nLeaves++;
						leaves.append( String.format( "\n0 %d %d %d %d", x - 8, y - 8, x + 8, y + 8 ) );
					}
					if( kind > 0 )
					{
						nChars++;
						// The fox is placed 8 lower, so its box rests on the tile below.
						chars.append( String.format( "\n%d %d %d", kind, x, kind == 2 ? y + 8 : y ) );
					}
				}
			}
			s.append( '\n' ).append( nLeaves ).append( leaves ).append( '\n' ).append( nChars ).append( chars );
		}
		return s.append( '\n' ).toString();
	}

	void waitFor( BooleanSupplier done ) throws InterruptedException
	{
		// Every wait fails after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while( !done.getAsBoolean() )
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
			Thread.sleep( 1 );
		}
	}

	void point( int x, int y )
	{
		game.mouseMove( null, x, y );
	}

	/** Clicks until done: a click that lands between the game's read and clear of it is lost. */
	void click( BooleanSupplier done ) throws InterruptedException
	{
		// Up to 20 clicks, 30 ms apart.
		for( int i = 0; i < 20 && !done.getAsBoolean(); i++ )
		{
			game.mouseDown( null, 0, 0 );
			game.mouseUp( null, 0, 0 );
			Thread.sleep( 30 );
		}
		assertTrue( "the click did not take", done.getAsBoolean() );
	}

	void key( int key, boolean down )
	{
		Event e = new Event( game, 0, down ? Event.KEY_PRESS : Event.KEY_RELEASE, 0, 0, key, 0 );
		if( down )
		{
			game.keyDown( e, key );
		}
		else
		{
			game.keyUp( e, key );
		}
	}

	/** Holds the key for some frames, then lets it go. */
	void tap( int key ) throws InterruptedException
	{
		key( key, true );
		Thread.sleep( 40 );
		key( key, false );
		Thread.sleep( 40 );
	}

	/** Standard output since the start: the lines of AppletViewer's context. */
	String out()
	{
		return log.toString();
	}

	static int count( String text, String part )
	{
		// The -1 limit keeps trailing empty parts: "abab" split on "ab" gives 3 parts, so 2.
		return text.split( java.util.regex.Pattern.quote( part ), -1 ).length - 1;
	}

	static Field field( Object o, String name ) throws Exception
	{
		Field f = o.getClass().getDeclaredField( name );
		// Tests read private fields through this.
		f.setAccessible( true );
		return f;
	}

	public void close()
	{
		viewer.close();
		System.setOut( sysOut );
	}
}
