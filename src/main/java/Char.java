/*
 * Base character: a centre point, an nx by ny hit box and a per-frame speed that update adds only
 * while enabled. start and stop set the enabled and visible flags together, while hide clears only
 * visibility.
 */
import java.awt.Graphics;

////////////////////////////////////////
// キャラクタ基本クラス
////////////////////////////////////////

class Char
{
	public int x, y;				// 中心の座標
	public int nx, ny;				// 当たり判定の大きさ
	public int Xspeed, Yspeed;		// 速度
	protected boolean enabled;		// 動作中かどうか
	protected boolean visible;		// 表示中かどうか
	public int paintx, painty;		// 表示の中心座標
	public int paintnx, paintny;	// 表示の大きさ

	// コンストラクタ
	Char( int nx, int ny )
	{
		this.nx = nx;
		this.ny = ny;
	}

	public void init()
	{
		Xspeed = 0;
		Yspeed = 0;
	}

	// 速度の分だけ移動
	public void update()
	{
		if ( enabled )
		{
			x += Xspeed;
			y += Yspeed;
		}
	}

	public void paint( Graphics g )
	{
	}

	public void start()
	{
		enabled = true;
		visible = true;
	}

	public void stop()
	{
		enabled = false;
		visible = false;
	}

	public void hide()
	{
		visible = false;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isVisible()
	{
		return visible;
	}

	// (x,y)を中心とする大きさ(nx,ny)の矩形と重なっているかどうか（辺が接するだけなら重ならない）
	public boolean atariHantei( int x, int y, int nx, int ny )
	{
		// Doubling the centre gap avoids halving odd sizes; two 16-wide boxes whose centres are 16
		// apart give 32 < 32, which is false.
		return ( Math.abs( x -this.x ) *2 < nx +this.nx
			&& Math.abs( y -this.y ) *2 < ny +this.ny );
	}

	// 当たり判定
	public boolean atariHantei( Char c )
	{
		if ( !c.isEnabled() || !enabled )
			return false;

		return atariHantei( c.x, c.y, c.nx, c.ny );
	}
}
