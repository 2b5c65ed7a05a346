////////////////////////////////////////
// ２次元座標
////////////////////////////////////////

class Point2d
{
	public int x, y;

	public void init()
	{
		x = 0;
		y = 0;
	}

	public void set( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Copies p's two ints, so later changes to p leave this point as it is.
	 */
	public void set( Point2d p )
	{
		set( p.x, p.y );
	}
}
