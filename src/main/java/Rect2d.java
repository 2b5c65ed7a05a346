////////////////////////////////////////
// ２次元矩形 (x0,y0)-(x1,y1)
////////////////////////////////////////

class Rect2d
{
	/**
	 * Floor treats the midpoint of these corners as the centre and their differences as the size.
	 */
	public int x0, y0, x1, y1;

	public void set( int x0, int y0, int x1, int y1 )
	{
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}
}
