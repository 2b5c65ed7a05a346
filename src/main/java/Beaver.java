import java.applet.Applet;
import java.awt.Image;

/**
 * Beaver: swims to and fro in its water like the fox walks, turning where the water ends.
 */
public class Beaver extends Fox
{
	Beaver( Image[] img, int[] imt, int[] imw, Applet g )
	{
		super( img, imt, imw, g );
	}
	// 5: water
	protected boolean ikeru( int mae )
	{
		// Only water tiles (5) let the beaver on, so it turns wherever the water ends.
		return main.floor.getFloorChar( mae, y ) == 5;
	}
}
