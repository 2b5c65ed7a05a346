/*
 * Draws a filled polygon model transformed by a matrix built from zoom, angle and position.
 * setMatrix rebuilds the matrix on init and on each enabled update, and marks the transformed copy
 * as stale. paint transforms model into poly only when it is stale, then fills it in col2 when
 * flgCol is set and in col otherwise.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

class PolygonChar extends VectorChar
{
	protected Polygon model;

	protected Polygon poly;
	protected Color col, col2;
	protected boolean flgCol;

	protected MatrixPolygon matrix;
	protected boolean flgHenkan;
	public PolygonChar( Polygon polygon, Color color, int xx, int yy )
	{
		super( 1, 1 );

		model = polygon;
		col = color;
		col2 = color;
		nx = xx;
		ny = yy;
		// poly gets the model's point count; a null model leaves poly null.
		if( model != null )
		{
			int n = model.npoints;
			poly = new Polygon( new int[n], new int[n], n );
		}
		matrix = new MatrixPolygon();
	}
	public void init()
	{
		super.init();
		flgCol = false;
		setMatrix();
	}
	public void update()
	{
		super.update();
		if( enabled )
		{
			setMatrix();
		}
	}
	public void setMatrix()
	{
		matrix.initMatrix();
		matrix.setHenkanSize( zoomX, zoomY );
		matrix.setHenkanAngle( angle );
		matrix.setHenkanPos( x, y );
		flgHenkan = false;
	}
	public void paint( Graphics g )
	{
		if( visible )
		{
			if( !flgHenkan )
			{
				matrix.henkan( model, poly );
				flgHenkan = true;
			}
			if( flgCol )
			{
				g.setColor( col2 );
			}
			else
			{
				g.setColor( col );
			}
			g.fillPolygon( poly );
			super.paint( g );
		}
	}
}
