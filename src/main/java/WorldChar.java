/*
 * Base for characters placed in floor (world) coordinates. x and y are world positions;
 * setPaintPos adds the floor's current offset to get screen coordinates, and checkPaintClip tests
 * those against the screen. Each update saves the previous position before moving, so
 * shoutotsuCheck can run after it and pull the character back to where its path crossed a wall.
 */
import java.applet.Applet;

////////////////////////////////////////
// 世界座標キャラクタ基本クラス
////////////////////////////////////////

public class WorldChar extends VectorChar
{
	protected boolean flgShoutotsuCheck;	// 障害物に衝突するかどうか
	protected boolean flgShoutotsu;			// 障害物に衝突したかどうか		(step毎に算出）
	protected int svx, svy;

	protected Point2d wpos = new Point2d();

	protected static final int CHAKUCHI_LEN = 8;

	protected Game main;


	// コンストラクタ
	WorldChar( Applet applet, int nx, int ny )
	{
		super( nx, ny );

		main = (Game) applet;

		flgShoutotsuCheck = true;
	}


	public void init( int x, int y )
	{
		super.init();

		svx = 0;
		svy = 0;

		this.x = x;
		this.y = y;

		setPaintPos();
	}


	// 元の位置(svx,svy)を保持しておく
	public void update()
	{
		// Must come before super.update(), which moves the character, because shoutotsuCheck needs
		// the pre-move point.
		svx = x;
		svy = y;

		super.update();
	}

	// Paint以外の座標からPaint用座標を計算
	protected void setPaintPos()
	{
		paintnx = nx;
		paintny = ny;

		paintx = main.floor.getX() +x;
		painty = main.floor.getY() +y;
	}


	// クリップチェック
	protected boolean checkPaintClip()
	{
		// The character counts as visible while inside the screen widened by one character size on
		// each side.
		return ( paintx > -paintnx && paintx < main.width +paintnx
			&& painty > -paintny && painty < main.height +paintny );
	}


	// 障害物と接触しているかどうかのチェック
	protected void shoutotsuCheck()
	{
		if ( !flgShoutotsuCheck )	return;

		flgShoutotsu = false;

		// 障害物にぶつかったかどうか（直前の位置から移動方向に線分を使ってチェック）
		if (  main.floor.checkKabeAtari( this ) )
		{
			// Snaps to the crossing point on the segment from the saved position to the current
			// one.
			main.floor.calcCrossPos( svx, svy, this );
			x = main.floor.crossX;
			y = main.floor.crossY;
			flgShoutotsu = true;
		}

	}

	// 指定方向（0:上 1:右 2:下 3:左）に壁があるかどうかのチェック
	protected boolean chakuchiCheck( int muki )
	{
		switch( muki )
		{
			case 0:
				return main.floor.checkUp( this );
			case 1:
				return main.floor.checkRight( this );
			case 2:
				return main.floor.checkDown( this );
			case 3:
				return main.floor.checkLeft( this );
		}
		// Any other direction code reports no wall.
		return false;
	}
}
