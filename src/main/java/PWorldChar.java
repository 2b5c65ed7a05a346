/*
 * Polygon-drawn character holding one PolygonChar. Each paint copies the screen position and angle
 * into it and rebuilds its matrix before drawing, so the shape follows the latest move.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

////////////////////////////////////////
// ポリゴンで表示する世界座標キャラクタ
////////////////////////////////////////

public class PWorldChar extends WorldChar
{
	protected PolygonChar pc;	// 表示用のポリゴン

	// コンストラクタ
	PWorldChar( Polygon model, Color col, int nx, int ny, Applet g )
	{
		super( g, nx, ny );

		pc = new PolygonChar( model, col, nx, ny );
		pc.init();
		pc.start();
	}

	// 表示位置と角度をポリゴンに渡して描画
	public void paint( Graphics g )
	{
		if ( visible )
		{
			pc.x = paintx;
			pc.y = painty;
			pc.angle = angle;
			pc.setMatrix();
			pc.paint( g );
		}
	}
}
