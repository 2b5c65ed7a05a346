/*
 * Short burst effect: init sets the colour and restarts the count, update stops the effect after
 * MAX_CTR frames, and paint draws eight 3-pixel dots on a circle that grows from the centre out to
 * nx/2.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

////////////////////////////////////////
// キラキラ（水しぶきなどの短いエフェクト）
////////////////////////////////////////

class Kirakira extends WorldChar
{
	protected static final int MAX_CTR = 8;	// 表示するフレーム数

	protected Color col;
	protected int ctr;

	// コンストラクタ
	Kirakira( Applet g, int nx, int ny )
	{
		super( g, nx, ny );

		flgShoutotsuCheck = false;
	}

	public void init( int x, int y, Color c )
	{
		super.init( x, y );
		col = c;
		ctr = 0;
	}

	// 終わったら自分で止まる
	public void update()
	{
		super.update();

		ctr++;
		if ( ctr > MAX_CTR )
		{
			stop();
			return;
		}
		setPaintPos();
	}

	// 中心から８方向に広がる粒
	public void paint( Graphics g )
	{
		if ( !visible )	return;

		// nx = 16 and ctr = 4 give a radius of 4 * 8 / 8 = 4.
		int r = ctr *( nx >>1 ) /MAX_CTR;
		g.setColor( col );
		for ( int i=0 ; i<8 ; i++ )
		{
			double a = Math.PI *i /4;
			g.fillRect( paintx +(int)( r *Math.cos( a ) ) -1,
						painty +(int)( r *Math.sin( a ) ) -1, 3, 3 );
		}
	}
}
