/*
 * Maps model points by scaling, then rotating, then translating; each setter changes one stage,
 * and henkan writes a whole model into a target polygon with at least as many points. Call
 * initMatrix first: unset fields are 0, which sends every point to the offset.
 */
import java.awt.Polygon;

////////////////////////////////////////
// ２次元の座標変換（拡大 → 回転 → 平行移動の順）
////////////////////////////////////////

class MatrixPolygon
{
	private double sizeX, sizeY;	// 拡大率
	private double cos, sin;		// 回転
	private double posX, posY;		// 平行移動

	// 単位行列にする
	public void initMatrix()
	{
		sizeX = 1;
		sizeY = 1;
		cos = 1;
		sin = 0;
		posX = 0;
		posY = 0;
	}

	public void setHenkanSize( double sx, double sy )
	{
		sizeX = sx;
		sizeY = sy;
	}

	public void setHenkanAngle( double angle )
	{
		cos = Math.cos( angle );
		sin = Math.sin( angle );
	}

	public void setHenkanPos( double x, double y )
	{
		posX = x;
		posY = y;
	}

	public double henkanX( double x, double y )
	{
		return x *sizeX *cos -y *sizeY *sin +posX;
	}

	public double henkanY( double x, double y )
	{
		return x *sizeX *sin +y *sizeY *cos +posY;
	}

	// modelの全頂点を変換してpolyに書き込む
	public void henkan( Polygon model, Polygon poly )
	{
		for ( int i=0 ; i<model.npoints ; i++ )
		{
			poly.xpoints[i] = (int) henkanX( model.xpoints[i], model.ypoints[i] );
			poly.ypoints[i] = (int) henkanY( model.xpoints[i], model.ypoints[i] );
		}
		// Clears the polygon's cached bounds now that its point arrays have been rewritten.
		poly.invalidate();
	}
}
