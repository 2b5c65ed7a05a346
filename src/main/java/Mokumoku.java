/*
 * Smoke ring that reuses Kirakira's timing: mode 0 is white, and any other mode is grey and
 * spreads wider.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

////////////////////////////////////////
// もくもく（煙）　mode 0:石像への変身 2:やっつけた敵
////////////////////////////////////////

class Mokumoku extends Kirakira
{
	private int mode;

	// コンストラクタ
	Mokumoku( Applet g, int nx, int ny )
	{
		super( g, nx, ny );
	}

	public void init( int x, int y, int mode )
	{
		init( x, y, ( mode == 0 ) ? Color.white : Color.gray );
		this.mode = mode;
	}

	// 広がる煙の輪（敵の煙は大きく広がる）
	public void paint( Graphics g )
	{
		if ( !visible )	return;

		// The radius grows from nx/4 to nx/2; with nx = 32 and ctr = 8 it is 16, plus another 16
		// when mode is not 0.
		int r = ( ctr +MAX_CTR ) *( nx >>1 ) /MAX_CTR /2;
		if ( mode != 0 )
			r += ctr *2;
		g.setColor( col );
		g.fillOval( paintx -r, painty -r, r *2, r *2 );
	}
}
