/*
 * Drives the name form shown after GAME OVER and checks the two message lines that Ending leaves
 * in its fields. Each test plays into GAME OVER, sets the score, and waits until the form's third
 * component is visible and enabled. It then types a name and sends OK through action. Ranks come
 * from the SiteServer's best scores, kept while it runs, so a second game in the same Play sees
 * the first game's entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.TextField;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

/** The score entry after GAME OVER, through Ending and ScoreList against SiteServer. */
public class ScoreEntryTest
{
	private static final String DEADLY = Play.stages( new String[] { "..", "..", "^^" } );

	private static void gameOverToTheForm( Play p, int score ) throws Exception
	{
		p.click( () -> p.game.mode != Game.MODE_TITLE );
		p.waitFor( () -> p.game.mode == Game.MODE_GAMEOVER );
		// The score is set after GAME OVER and before the form is enabled, so the test picks the
		// score that OK sends.
		p.game.score = score;
		// the form is shown, then enabled: Cancel is the last
		p.waitFor( () -> p.game.getComponent( 2 ).isVisible() && p.game.getComponent( 2 ).isEnabled() );
		Thread.sleep( 50 );
	}

	private static String ok( Play p, String name ) throws Exception
	{
		( (TextField)p.game.getComponent( 0 ) ).setText( name );
		Button ok = (Button)p.game.getComponent( 1 );
		p.game.action( new Event( ok, Event.ACTION_EVENT, "OK" ), "OK" );
		// Joins strLank and strNameIn with "|", so each assertion checks both lines; strLank is
		// empty for the name errors.
		return Play.field( p.game.ending, "strLank" ).get( p.game.ending ) + "|"
			+ Play.field( p.game.ending, "strNameIn" ).get( p.game.ending );
	}

	@Test
	public void badNamesKeepTheFormAGoodOneGetsItsRankAndAWorseScoreIsNotBest() throws Exception
	{
		try( Play p = new Play( DEADLY ) )
		{
			gameOverToTheForm( p, 500 );
			assertEquals( "|Please input your name.", ok( p, "  " ) );
			assertEquals( "|Make it less than 16 characters.", ok( p, "abcdefghijklmnopq" ) );
			assertEquals( "The characters which you can input are|a-z or A-Z or 0-9 or blank or hyphen.",
				ok( p, "Taro!" ) );
			assertTrue( p.game.getComponent( 1 ).isEnabled() );
			// SiteServer has no other names, so the rank is 1 + 0 = 1.
			assertEquals( "You are the  1st prize!|Click to return", ok( p, "Taro" ) );
			p.click( () -> p.game.mode == Game.MODE_TITLE );

			gameOverToTheForm( p, 300 );
			// 300 is below the stored 500, so SiteServer answers rank 0.
			assertEquals( "Sorry, It isn't your best score.|Click to return", ok( p, "Taro" ) );
		}
	}

	@Test
	public void withTheServerGoneOrAnsweringNoNumberOkTellsOfTheErrorAndStaysEnabled() throws Exception
	{
		try( Play p = new Play( DEADLY ) )
		{
			gameOverToTheForm( p, 500 );
			// With the site stopped, the request to the code base's port fails.
			p.viewer.site.stop();
			assertEquals( "Data transmitting error|Please try it one more time.", ok( p, "Taro" ) );
			assertTrue( p.game.getComponent( 1 ).isEnabled() );

			// a server in its place that answers with an empty body
			HttpServer empty = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(),
				p.viewer.getCodeBase().getPort() ), 0 );
			// A length of -1 sends a 200 reply with no body, so no number can be read.
			empty.createContext( "/", ex -> { ex.sendResponseHeaders( 200, -1 ); ex.close(); } );
			empty.start();
			try
			{
				assertEquals( "Data transmitting error|Please try it one more time.", ok( p, "Taro" ) );
			}
			finally
			{
				empty.stop( 0 );
			}
		}
	}
}
