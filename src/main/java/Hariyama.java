/*
 * A 20 by 20 floor character whose update adds nothing to the superclass and whose hit test is
 * atariHantei2.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

public class Hariyama extends PFloorChar
{
	protected static final int NX = 20;
	protected static final int NY = 20;

	Hariyama( Polygon m, Color c, Applet g )
	{
		super( m , c , NX, NY, g );
	}

	public void init()
	{
		super.init( 40, 40 );
	}

	public void update()
	{
		if( enabled )
		{
		}
		super.update();
	}

	public boolean atariHantei( Char c )
	{
		return atariHantei2( c );
	}
}
