/*
 * Stage map: init samples the area polygons at each tile's centre to fill a grid of tile kinds,
 * and queries turn world coordinates into tiles with floor division, so anything off the grid
 * reads as wall. Character boxes are tested against wall tiles for overlap, for the last clear
 * point along a move and for contact on each side; leaves are taken by box overlap and counted on
 * Game. init must run before any query or paint, since map and fruits are null until then.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;

////////////////////////////////////////
// 床（ステージのマップ）
////////////////////////////////////////

class Floor
{
	/**
	 * Tile indices come from Math.floorDiv by this, so x = -1 maps to tile -1 (wall) rather than
	 * tile 0.
	 */
	protected static final int CHIP = 32;	// マップの１マスの大きさ

	// エリアポリゴンの順番に対応するマスの種類
	private static final int[] KIND_AREA = { 1, 3, 4, 5 };	// 壁, 即死, ゴール, 水
	private static final Color[] COL_KIND = {
		null, new Color( 128, 96, 48 ), null,
		Color.red, Color.orange, new Color( 48, 96, 255 ) };

	private static final int MAX_CTRGOAL = 20;	// ゴールの演出のフレーム数

	private Game main;

	private int[][] map;		// マスの種類 [x][y]
	/**
	 * -1 matches no stage, so the first init always builds the map; initStageNo forces the next
	 * init to rebuild.
	 */
	private int stageNo = -1;	// 保持しているステージ

	private Rect2d[] fruits;	// 木の実の矩形
	private int[] fruitsNo;		// 木の実のアニメーションの開始位置
	private boolean[] fruitsGet;	// 取られたかどうか
	private int ctrFruits;		// 木の実のアニメーションの位置
	private int waitFruits;		// 残りフレーム数

	private int ctrGoal;

	private int x, y;			// スクロール（世界座標＋スクロール＝画面座標）
	private int panX, panY;		// タイトル画面のスクロール速度

	public int crossX, crossY;	// calcCrossPosの結果

	// コンストラクタ
	Floor( Applet applet )
	{
		main = (Game) applet;
	}

	public void initStageNo()
	{
		stageNo = -1;
	}

	// マップの作成と木の実の配置（同じステージのやり直しでは作り直さない）
	public void init( Polygon[] areas, int[] fruitsNo, Rect2d[] fruits, int stageNo )
	{
		ctrGoal = 0;
		// A retry of the same stage keeps the map and fruitsGet, so leaves taken before a miss
		// stay taken.
		if ( stageNo == this.stageNo )
			return;
		this.stageNo = stageNo;

		int w = 0, h = 0;
		for ( int k=0 ; k<areas.length ; k++ )
		{
			Rectangle r = areas[k].getBounds();
			w = Math.max( w, r.x +r.width );
			h = Math.max( h, r.y +r.height );
		}
		// Rounded up: a right edge of 100 gives (100 + 31) / 32 = 4 columns.
		map = new int[ ( w +CHIP -1 ) /CHIP ][ ( h +CHIP -1 ) /CHIP ];
		// A later polygon overwrites an earlier one at the same tile, so water beats goal, goal
		// beats deadly and deadly beats wall.
		for ( int i=0 ; i<map.length ; i++ )
			for ( int j=0 ; j<map[i].length ; j++ )
				for ( int k=0 ; k<areas.length ; k++ )
					if ( areas[k].contains( i *CHIP +CHIP /2, j *CHIP +CHIP /2 ) )
						map[i][j] = KIND_AREA[k];

		this.fruits = fruits;
		this.fruitsNo = fruitsNo;
		fruitsGet = new boolean[ fruits.length ];
	}

	// マス(i,j)の種類（マップの外は壁）
	private int getKind( int i, int j )
	{
		if ( i < 0 || j < 0 || i >= map.length || j >= map[i].length )
			return 1;
		return map[i][j];
	}

	// 世界座標(x,y)のマスの種類 0:空き 1:壁 3:即死 4:ゴール 5:水
	public int getFloorChar( int x, int y )
	{
		return getKind( Math.floorDiv( x, CHIP ), Math.floorDiv( y, CHIP ) );
	}

	// マスの左上の座標にする
	public void henkanW2R( Point2d p )
	{
		p.set( Math.floorDiv( p.x, CHIP ) *CHIP, Math.floorDiv( p.y, CHIP ) *CHIP );
	}

	// 矩形(x0,y0)-(x1,y1)に壁のマスがあるかどうか
	private boolean kabeAri( int x0, int y0, int x1, int y1 )
	{
		for ( int i=Math.floorDiv( x0, CHIP ) ; i<=Math.floorDiv( x1, CHIP ) ; i++ )
			for ( int j=Math.floorDiv( y0, CHIP ) ; j<=Math.floorDiv( y1, CHIP ) ; j++ )
				if ( getKind( i, j ) == 1 )
					return true;
		return false;
	}

	// (x,y)を中心とするcの矩形が壁と重なっているかどうか
	private boolean kabeAri( int x, int y, WorldChar c )
	{
		// The box spans left to left + nx - 1 inclusive; nx = 24 at x = 100 covers 88 to 111.
		int left = x -( c.nx >>1 );
		int top = y -( c.ny >>1 );
		return kabeAri( left, top, left +c.nx -1, top +c.ny -1 );
	}

	public boolean checkKabeAtari( WorldChar c )
	{
		return kabeAri( c.x, c.y, c );
	}

	// (svx,svy)から(c.x,c.y)へ進み、壁と重ならない最後の位置を(crossX,crossY)に求める
	public void calcCrossPos( int svx, int svy, WorldChar c )
	{
		int dx = c.x -svx;
		int dy = c.y -svy;
		// One step per pixel along the longer axis, at least one so an unmoved character still
		// tests its start.
		int n = Math.max( 1, Math.max( Math.abs( dx ), Math.abs( dy ) ) );

		// If the start itself overlaps a wall, the result stays at the start.
		crossX = svx;
		crossY = svy;
		for ( int i=0 ; i<=n ; i++ )
		{
			// Integer division truncates toward zero: dx = 5, dy = -3 and i = 2 give an offset of
			// (+2, -1).
			int px = svx +dx *i /n;
			int py = svy +dy *i /n;
			if ( kabeAri( px, py, c ) )
				return;
			crossX = px;
			crossY = py;
		}
	}

	// cの矩形の外側１ドットの線に壁があるかどうか
	public boolean checkUp( WorldChar c )
	{
		int left = c.x -( c.nx >>1 );
		int top = c.y -( c.ny >>1 );
		// Each side check tests the one-pixel line just outside the box, so a wall merely touching
		// the box counts, though checkKabeAtari would return false.
		return kabeAri( left, top -1, left +c.nx -1, top -1 );
	}

	public boolean checkDown( WorldChar c )
	{
		int left = c.x -( c.nx >>1 );
		int bottom = c.y -( c.ny >>1 ) +c.ny;
		return kabeAri( left, bottom, left +c.nx -1, bottom );
	}

	public boolean checkLeft( WorldChar c )
	{
		int left = c.x -( c.nx >>1 );
		int top = c.y -( c.ny >>1 );
		return kabeAri( left -1, top, left -1, top +c.ny -1 );
	}

	public boolean checkRight( WorldChar c )
	{
		int right = c.x -( c.nx >>1 ) +c.nx;
		int top = c.y -( c.ny >>1 );
		return kabeAri( right, top, right, top +c.ny -1 );
	}

	// プレイヤーが触れた木の実を取る
	public void procFruits( Player p )
	{
		for ( int j=0 ; j<fruits.length ; j++ )
		{
			Rect2d r = fruits[j];
			// Centre and size of the leaf rectangle; the strict overlap test means a leaf only
			// touching the player is not taken.
			if ( !fruitsGet[j] && p.atariHantei( ( r.x0 +r.x1 ) /2, ( r.y0 +r.y1 ) /2,
											r.x1 -r.x0, r.y1 -r.y0 ) )
			{
				fruitsGet[j] = true;
				main.cntLeaf++;
				main.cntLeftLeaf--;
			}
		}
	}

	// 残っている木の実の数
	public int getSuuFruits()
	{
		int n = 0;
		for ( int j=0 ; j<fruits.length ; j++ )
			if ( !fruitsGet[j] )
				n++;
		return n;
	}

	// ゴールの演出　終わったときに一度だけtrueを返す
	public boolean updateGoal()
	{
		ctrGoal++;
		// True only on the frame the counter reaches 20; it keeps counting afterwards and returns
		// false.
		return ( ctrGoal == MAX_CTRGOAL );
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	// 世界座標(x,y)が画面座標(px,py)に表示されるようにスクロール
	public void setPaintPos( int px, int py, int x, int y )
	{
		this.x = px -x;
		this.y = py -y;
	}

	// タイトル画面　開始位置から始める
	public void initPaintPos()
	{
		setPaintPos( main.width >>1, main.height >>1, 15, 15 );
		panX = 2;
		panY = 1;
	}

	// タイトル画面　ステージの端で折り返しながらスクロール
	public void updatePaintPos()
	{
		x -= panX;
		y -= panY;
		// The world point now at the screen centre; the pan reverses when it leaves the range from
		// 0 to the map's far edge.
		int cx = ( main.width >>1 ) -x;
		int cy = ( main.height >>1 ) -y;
		if ( cx <= 0 || cx >= map.length *CHIP )
			panX = -panX;
		if ( cy <= 0 || cy >= map[0].length *CHIP )
			panY = -panY;
	}

	// 木の実のアニメーション
	public void update()
	{
		waitFruits--;
		if ( waitFruits <= 0 )
		{
			ctrFruits = ( ctrFruits +1 ) %main.fruitsTable.length;
			waitFruits = main.fruitsWait[ ctrFruits ];
		}
	}

	public void paint( Graphics g )
	{
		// 画面に入るマス
		for ( int i=Math.floorDiv( -x, CHIP ) ; i<=Math.floorDiv( main.width -x, CHIP ) ; i++ )
			for ( int j=Math.floorDiv( -y, CHIP ) ; j<=Math.floorDiv( main.height -y, CHIP ) ; j++ )
			{
				int kind = getKind( i, j );
				// ゴールは演出中に点滅させる
				if ( COL_KIND[kind] == null
					|| ( kind == 4 && ctrGoal > 0 && ctrGoal < MAX_CTRGOAL && ( ctrGoal &2 ) == 0 ) )
					continue;
				g.setColor( COL_KIND[kind] );
				g.fillRect( i *CHIP +x, j *CHIP +y, CHIP, CHIP );
			}

		for ( int j=0 ; j<fruits.length ; j++ )
		{
			if ( fruitsGet[j] )
				continue;
			int k = ( ctrFruits +fruitsNo[j] ) %main.fruitsTable.length;
			Image im = main.fruitsImage[ main.fruitsTable[k] ];
			g.drawImage( im, ( fruits[j].x0 +fruits[j].x1 -im.getWidth( main ) ) /2 +x,
							( fruits[j].y0 +fruits[j].y1 -im.getHeight( main ) ) /2 +y, main );
		}
	}
}
