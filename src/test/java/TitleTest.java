import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The copyright link on the title, as Game builds it. */
public class TitleTest
{
	@Test
	public void aPressOnTheLinkOpensTheStudioPageOnceAndStartsNoGame() throws Exception
	{
		try( Play p = new Play( null ) )
		{
			int x = Game.width / 2, y = Game.height - Game.mediumFm.getHeight() * 2 - 4;
			p.point( x, y );
			Thread.sleep( 50 );
			p.game.mouseDown( null, x, y );
			p.waitFor( () -> p.out().contains( "showDocument: http://www.studio.example/ _blank" ) );
			Thread.sleep( 100 );	// held over many frames
			p.game.mouseUp( null, x, y );
			Thread.sleep( 50 );
			assertEquals( 1, Play.count( p.out(), "www.studio.example" ) );
			assertEquals( Game.MODE_TITLE, p.game.mode );
		}
	}
}
