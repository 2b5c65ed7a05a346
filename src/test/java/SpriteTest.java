import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import org.junit.Test;

/** The sprite rules that every character rests on. */
public class SpriteTest
{
	private static int steps( IWorldChar c, int n )
	{
		for( int i = 0; i < n; i++ )
		{
			c.update();
		}
		return c.CounterTable;
	}

	@Test
	public void theAnimationJumpsBackWrapsAndHolds()
	{
		Game g = new Game();
		IWorldChar c = new IWorldChar( new Image[4], g.foxTable, g.foxWait, 24, 16, g );
		c.start();
		c.CounterTable = 3;
		c.CounterWait = 1;
		// {0,1,-2,2,3,-2} with two frames each: entry 5 jumps back to entry 3
		assertEquals( 4, steps( c, 1 ) );
		assertEquals( 4, steps( c, 1 ) );
		assertEquals( 3, steps( c, 1 ) );
		c.CounterTable = 4;	// wait 0 holds the frame
		c.CounterWait = 0;
		assertEquals( 4, steps( c, 5 ) );

		c = new IWorldChar( new Image[2], g.enemy1Table, g.enemy1Wait, 16, 16, g );
		c.start();
		c.CounterTable = 1;
		c.CounterWait = 1;
		assertEquals( 0, steps( c, 1 ) );	// the end of the table goes back to 0
		c.stop();
		assertEquals( 0, steps( c, 2 ) );
	}

	@Test
	public void boxesHitWhenTheyOverlapNotWhenTheyTouchOrAreDisabled()
	{
		Char a = new Char( 16, 24 );
		Char b = new Char( 8, 8 );
		a.start();
		b.start();
		b.x = 11;
		b.y = -15;
		assertTrue( a.atariHantei( b ) );
		b.x = 12;
		assertFalse( a.atariHantei( b ) );
		b.x = 0;
		b.y = 16;
		assertFalse( a.atariHantei( b ) );
		b.y = 0;
		a.stop();
		assertFalse( a.atariHantei( b ) );
		assertFalse( b.atariHantei( a ) );
	}
}
