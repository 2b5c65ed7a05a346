// ベクトルキャラクタのベースクラス

class VectorChar extends Char
{
	protected double angle;		// 角度
	protected int speed;		//	速度
	protected double zoomX;
	protected double zoomY;

	protected double speedAngle;	// 回転速度
	/**
	 * Reused scratch matrix that is re-initialised before each use, so calls on one instance must
	 * not interleave.
	 */
	private MatrixPolygon mat = new MatrixPolygon();	// 当たり判定などに使う

	//コンストラクタ
	public VectorChar( int nx, int ny )
	{
		super( nx, ny );
		this.nx = nx;
		this.ny = ny;
	}

	public void init()
	{
		super.init();
		angle = 0;
		speed = 0;
		zoomX = 1;
		zoomY = 1;
		speedAngle = 0;
	}

	public void update()
	{
		super.update();
		// 角速度更新

		if( enabled )
		{
			// Rotation accumulates without wrapping, so angle can grow past 2π; the rotate-toward
			// angleToTarget normalises it.
			angle += speedAngle;
		}
	}

	// 回転を考慮した当たり判定
	public boolean atariHantei2( Char c )
	{
		if ( !c.isEnabled() || !enabled )
			return false;

		// Rotates the other character's offset by -angle into this character's unrotated frame,
		// then runs the axis-aligned atariHantei on the result; a disabled character never hits.
		mat.initMatrix();
		mat.setHenkanAngle( -angle );
		mat.setHenkanPos( x, y );

		return atariHantei(
			(int)mat.henkanX( c.x -x, c.y -y ),
			(int)mat.henkanY( c.x -x, c.y -y ),
			c.nx, c.ny);
	}

	public void setXYSpeedByAngle()
	{
		angleToSpeed( angle, speed );
	}

	// angleからspeedに変換
	public void angleToSpeed( double angle, int speed )
	{
		mat.initMatrix();
		mat.setHenkanAngle( angle );

		// Both components are truncated to int, so small speeds at oblique angles can round to
		// zero.
		Xspeed = (int) mat.henkanX( 0, -speed );
		Yspeed = (int) mat.henkanY( 0, speed );
	}


	private static MatrixPolygon smat = new MatrixPolygon();
	private static Point2d spos = new Point2d();

	// angleからspeedに変換（staticな関数として定義しとく）
	public static Point2d getXYSpeedByAngle( double angle, int speed )
	{
		smat.initMatrix();
		smat.setHenkanAngle( angle );

		spos.init();
		spos.set(
			(int) smat.henkanX( 0, -speed ),
			(int) smat.henkanY( 0, speed ) );

		// Every call returns the same static point and the next call overwrites it, so callers
		// must copy it before calling again.
		return spos;
	}


	// AからBへの角度を求める
	public static double angleToTarget( int ax, int ay, int bx, int by )
	{
		return angleOfVector( bx-ax, by-ay );
	}

	public static double angleToTarget( double ax, double ay, double bx, double by )
	{
		return angleOfVector( bx-ax, by-ay );
	}

	public static double angleOfVector( int x, int y )
	{
		// The arguments go in as (x, y), so the angle is measured from the +y axis toward +x:
		// (1,0) gives π/2 and (0,1) gives 0.
		return Math.atan2( x, y );
	}

	public static double angleOfVector( double x, double y )
	{
		return Math.atan2( x, y );
	}

	// (tarx,tary)に向かってキャラクタを徐々に回転させる
	public static double angleToTarget( double nowAngle, double rota,
						int px, int py, int tarx, int tary )
	{
		double pi2 = Math.PI *2;
		// Negating dy makes angle 0 point toward smaller y and π/2 toward larger x; both angles
		// are then mapped into 0..2π.
		double tarAngle = Math.atan2( tarx-px, -(tary-py) );
		double ret;		// 戻り値(新しい角度）

		if ( tarAngle < 0 )
			tarAngle += pi2;

		double s = nowAngle % pi2;
		if ( s < 0 )
			s += pi2;

		double gap = Math.abs( tarAngle -s );

		double gap2 = gap;
		if ( gap2 > Math.PI )
			gap2 = pi2 -gap2;

		if ( gap2 <= rota )
			ret = tarAngle;
		else
		if ( (tarAngle > Math.PI && s > Math.PI) ||
			 (tarAngle <= Math.PI && s <= Math.PI) )
		{
			if ( tarAngle < s )
				ret = s -rota;
			else
				ret = s +rota;
		}
		else
		if ( s > Math.PI )
		{
			if ( gap > Math.PI )
				ret = s +rota;
			else
				ret = s -rota;
		}
		else
		{
			// When the two angles lie in different halves, the side and the raw gap choose the
			// shorter turn; s=0.1 and tar=6.2 have a gap above π, so the angle decreases, and the
			// result is not re-wrapped and may fall below 0.
			if ( gap < Math.PI )
				ret = s +rota;
			else
				ret = s -rota;
		}

		return ret;
	}


	// AからBへの距離を求める
	public static int speedToTarget( int ax, int ay, int bx, int by )
	{
		return speedOfVector( bx-ax, by-ay );
	}

	public static int speedOfVector( int x, int y )
	{
		// The length is truncated to int: (3,4) gives 5 and (1,1) gives 1.
		return (int) Math.sqrt( x *x + y *y );
	}

}
