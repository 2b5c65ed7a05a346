/*
 * Text with a drop shadow: init keeps Moji's centring and adds a darker copy of the colour and an
 * offset, 3 by 3 unless one is given. paint draws the shadow first so the text covers it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

////////////////////////////////
// 立体文字（暗い色の影を(dx,dy)ずらして下に描く）
////////////////////////////////

class RittaiMoji extends Moji
{
	private static final int	OKUYUKI	= 3;	// 標準の影のずれ

	private Color	colKage;
	private int		dx, dy;

	public void init( String s, Color c, Font f, FontMetrics fm, int width, int height )
	{
		init( s, c, f, fm, width, height, OKUYUKI, OKUYUKI );
	}

	public void init( String s, Color c, Font f, FontMetrics fm, int width, int height,
						int dx, int dy )
	{
		super.init( s, c, f, fm, width, height );
		colKage = c.darker();
		this.dx = dx;
		this.dy = dy;
	}

	public void paint( Graphics g )
	{
		g.setFont( font );
		g.setColor( colKage );
		g.drawString( str, x +dx, y +ascent +dy );
		super.paint( g );
	}
}
