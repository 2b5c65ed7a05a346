/*
 * Runs the real game on tiny maps from Play.stages, clicks past the title and waits on game state
 * to check landing, leaf pickup across a retry, and water.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stage map under the player, through Game as AppletViewer starts it. */
public class FloorTest
{
	@Test
	public void aFallLandsOnTheWallAndStopsClearOfIt() throws Exception
	{
		try( Play p = new Play( Play.stages( new String[] { "...", "...", "###" } ) ) )
		{
			Player pl = p.game.player;
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> pl.movingMode == Player.MODE_CHAKUCHI );
			// The wall row starts at y = 2 * 32 = 64, and the player's centre is 12 above it.
			assertEquals( 64 - 12, pl.y );	// its box ends on the pixel above the wall
			assertFalse( p.game.floor.checkKabeAtari( pl ) );
		}
	}

	@Test
	public void aLeafTakenStaysTakenAfterAMissOnTheSameStage() throws Exception
	{
		// A leaf above a deadly floor: the player takes it on the way down, then misses, and the
		// same stage restarts.
		try( Play p = new Play( Play.stages( new String[] { "....", "L...", "....", "^^^^" } ) ) )
		{
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> p.game.mode == Game.MODE_GAME );
			assertEquals( 1, p.game.cntLeftLeaf );
			p.waitFor( () -> p.game.cntLeftLeaf == 0 );
			p.waitFor( () -> p.game.left == 1 && p.game.mode == Game.MODE_GAME );
			// Still 0 after the restart, since Floor.init keeps fruitsGet for the same stage.
			assertEquals( 0, p.game.cntLeftLeaf );
			assertEquals( 1, p.game.cntLeaf );
		}
	}

	@Test
	public void waterSplashesThenDrownsThePlayer() throws Exception
	{
		try( Play p = new Play( Play.stages( new String[] { "....", "....", "~~~~", "~~~~", "####" } ) ) )
		{
			Player pl = p.game.player;
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> pl.movingMode == Player.MODE_MIZU );
			assertTrue( p.game.kirakira[0].isEnabled() );
			assertEquals( 64 - 12, pl.y );	// on the surface, then sinking
			p.waitFor( () -> pl.movingMode == Player.MODE_MISS );
			p.waitFor( () -> p.game.left == 1 );
		}
	}
}
