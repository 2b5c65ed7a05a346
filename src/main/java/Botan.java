/*
 * Text button: the constructor centres the string on x and takes its hit box from the font's
 * ascent and descent. update, fed the pointer and button state each frame, reports presses, and
 * paint fills the box in the background colour under the text in the hover or normal colour. Once
 * deactivated it shows no hover and reports no press.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

////////////////////////////////
// 文字のボタン
////////////////////////////////

class Botan
{
	private String	str;
	private Font	font;
	private Color	col, colOver, colBack;
	private int		x, y;						// 文字の左端とベースライン
	private int		left, right, top, bottom;	// ボタンの範囲

	private boolean	active = true;
	private boolean	over;		// カーソルがボタン上にある
	private boolean	svDown;		// 前回のボタンの状態

	// (x,y) : 文字の中央とベースライン
	public Botan( int x, int y, String s, Font f, FontMetrics fm,
				  Color col, Color colOver, Color colBack )
	{
		str = s;
		font = f;
		this.col = col;
		this.colOver = colOver;
		this.colBack = colBack;

		this.x = x -fm.stringWidth( s ) /2;
		this.y = y;
		left   = this.x;
		right  = this.x +fm.stringWidth( s );
		top    = y -fm.getAscent();
		bottom = y +fm.getDescent();
	}

	// 押された瞬間だけtrueを返す
	public boolean update( int x, int y, boolean down )
	{
		over = active && x >= left && x <= right && y >= top && y <= bottom;

		// svDown is saved even off the button, so a button pressed outside and dragged in never
		// counts as a press.
		boolean ret = over && down && !svDown;
		svDown = down;
		return ret;
	}

	public boolean isOver()
	{
		return over;
	}

	public boolean isActive()
	{
		return active;
	}

	public void deactive()
	{
		active = false;
		over = false;
	}

	public int getLeft()
	{
		return left;
	}

	public int getRight()
	{
		return right;
	}

	public int getBottom()
	{
		return bottom;
	}

	public void paint( Graphics g )
	{
		g.setColor( colBack );
		g.fillRect( left, top, right -left, bottom -top );
		g.setFont( font );
		g.setColor( over ? colOver : col );
		g.drawString( str, x, y );
	}
}
