import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The enemies that CharManager places, through Game as AppletViewer starts it. */
public class EnemyTest
{
	@Test
	public void aFoxCostsALifeAndTheStatueBeatsIt() throws Exception
	{
		// The fox stands on the wall row, in the player's fall.
		try( Play p = new Play( Play.stages( new String[] { "......", "......", ".....K", "######" } ) ) )
		{
			Fox fox = p.game.fox[0];
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			// The fox costs the first life, then play restarts on the same stage.
			p.waitFor( () -> p.game.left == 1 && p.game.mode == Game.MODE_GAME );
			p.click( () -> p.game.player.zizou() );
			// The statue beats the fox on contact.
			p.waitFor( () -> !fox.isEnabled() );
			// the beaten fox's puff
			assertTrue( java.util.Arrays.stream( p.game.mokumoku ).anyMatch(
				m -> m.isEnabled() && m.x == fox.x && m.y == fox.y ) );
			// Beating the fox costs no life.
			assertEquals( 1, p.game.left );
			assertTrue( p.game.player.isEnabled() );
		}
	}

	@Test
	public void aMonkeyThrowsAStoneAtThePlayerAndTheStatueStopsIt() throws Exception
	{
		// 20 ms frames leave the test half a second to click before the stone arrives
		try( Play p = new Play( Play.stages( new String[] { "........#", "........#", ".......S#", "#########" } ), "wait=20" ) )
		{
			Player pl = p.game.player;
			// The stone is a private field of the monkey.
			Ishi ishi = (Ishi)Play.field( p.game.saru[0], "ishi" ).get( p.game.saru[0] );
			p.click( () -> p.game.mode != Game.MODE_TITLE );
			p.waitFor( () -> pl.movingMode == Player.MODE_CHAKUCHI );
			// A stone thrown in the last frames of the fall flies at the landed player too: the one
			// watched is the first whose course meets the player on its feet, thrown before or after.
			p.waitFor( () -> ishi.isEnabled() && ishi.x > 200
				&& pl.atariHantei( pl.x, ishi.y + ( pl.x - ishi.x ) * ishi.Yspeed / ishi.Xspeed, ishi.nx, ishi.ny ) );
			int d = Math.abs( ishi.x - pl.x ) + Math.abs( ishi.y - pl.y );
			// Waits until the stone is 16 pixels nearer, so the statue meets it close by.
			p.waitFor( () -> Math.abs( ishi.x - pl.x ) + Math.abs( ishi.y - pl.y ) < d - 16 );
			p.click( () -> pl.zizou() );
			p.waitFor( () -> !ishi.isEnabled() );
			assertTrue( ishi.x > pl.x && ishi.x - pl.x < 20 );	// in front of the player, not flown past it
			assertEquals( 2, p.game.left );
		}
	}

	@Test
	public void theTitleStageShowsItsCharactersMoving() throws Exception
	{
		try( Play p = new Play( Play.stages( new String[] { "......", ".F....", "~~B~~K", "######" } ) ) )
		{
			// Start positions, to show all three move on the title.
			int fire = p.game.enemy1[0].y, fox = p.game.fox[0].x, beaver = p.game.beaver[0].x;
			p.waitFor( () -> p.game.enemy1[0].y != fire && p.game.fox[0].x != fox && p.game.beaver[0].x != beaver );
			assertFalse( p.game.player.isVisible() );
		}
	}
}
