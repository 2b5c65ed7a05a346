/*
 * Single line of text centred on a screen: init takes the width and line height from the font
 * metrics, the y field is the top of the line, and paint adds the ascent to reach the baseline.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

////////////////////////////////
// 文字（画面の中央に表示）
////////////////////////////////

class Moji
{
	protected String	str;
	protected Color		col;
	protected Font		font;
	protected int		x, y;		// 左端と上端
	protected int		height;		// 行の高さ
	protected int		ascent;		// 上端からベースラインまで

	// width×heightの画面の中央に置く
	public void init( String s, Color c, Font f, FontMetrics fm, int width, int height )
	{
		str  = s;
		col  = c;
		font = f;
		this.height = fm.getHeight();
		ascent = fm.getAscent();
		x = ( width -fm.stringWidth( s ) ) /2;
		// A 400-pixel-high screen and a 20-pixel line give y = 190.
		y = ( height -this.height ) /2;
	}

	public int getY()
	{
		return y;
	}

	public void setY( int y )
	{
		this.y = y;
	}

	public int getHeight()
	{
		return height;
	}

	public void paint( Graphics g )
	{
		g.setFont( font );
		g.setColor( col );
		g.drawString( str, x, y +ascent );
	}
}
