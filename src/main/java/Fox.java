import java.applet.Applet;
import java.awt.Image;

/**
 * Fox: walks along the floor it stands on, turning at a wall or where its floor ends. Table
 * entries 0-1 face left, 3-4 face right.
 */
public class Fox extends IWorldChar
{
	protected static final int NX = 24;
	protected static final int NY = 16;
	protected static final int SPEED = 2;

	Fox( Image[] img, int[] imt, int[] imw, Applet g )
	{
		super( img, imt, imw, NX, NY, g );
	}
	public void init( int x, int y )
	{
		super.init( x, y );
		SetWidthHeight();
		// Every fox starts walking left, matching table entry 0.
		Xspeed = -SPEED;
		CounterTable = 0;
		CounterWait = imw[0];
	}
	public void update()
	{
		super.update();

		if( enabled )
		{
			// The front column of the box after the next step.
			int mae = x + Xspeed + ( Xspeed > 0 ? ( nx >> 1 ) - 1 : -( nx >> 1 ) );
			// Turns before taking a step into a wall or off the end of its floor.
			if( !ikeru( mae ) )
			{
				Xspeed = -Xspeed;
				// Starts the frames for the new direction, 0 for left and 3 for right, with that
				// entry's wait.
				CounterTable = ( Xspeed < 0 ) ? 0 : 3;
				CounterWait = imw[CounterTable];
			}
			setPaintPos();
		}
	}
	/**
	 * True while the column mae is open and has a wall tile just under the box.
	 */
	protected boolean ikeru( int mae )
	{
		// y+ny/2 is the first row under the box: ny=16 has rows y-8 to y+7, so it tests y+8.
		return main.floor.getFloorChar( mae, y ) != 1
			&& main.floor.getFloorChar( mae, y + ( ny >> 1 ) ) == 1;
	}
}
