import java.applet.Applet;
import java.awt.Image;

/**
 * Fire: hovers where it was placed, rising and sinking a little.
 */
public class Enemy1 extends IWorldChar
{
	protected static final int NX = 16;
	protected static final int NY = 16;
	private static final int FUWAFUWA = 8;	// frames spent rising, then sinking

	private int ctr;

	Enemy1( Image[] img, int[] imt, int[] imw, Applet g )
	{
		super( img, imt, imw, NX, NY, g );
	}
	public void init( int x, int y )
	{
		super.init( x, y );
		SetWidthHeight();
		CounterTable = 0;
		CounterWait = imw[0];
		ctr = 0;
	}
	public void update()
	{
		super.update();

		if( enabled )
		{
			// Counts 0 to 15: eight frames rising 1 pixel, eight sinking, so it comes back to its
			// start height every 16 frames.
			ctr = ( ctr + 1 ) % ( FUWAFUWA * 2 );
			Yspeed = ( ctr < FUWAFUWA ) ? -1 : 1;
			setPaintPos();
		}
	}
}
