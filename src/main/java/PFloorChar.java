/*
 * Polygon character with collision checking off that recomputes its paint position after each
 * move, so it follows the floor's scroll.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

////////////////////////////////////////
// 床に属するポリゴンキャラクタ（壁に止まらず、床のスクロールに合わせる）
////////////////////////////////////////

public class PFloorChar extends PWorldChar
{
	// コンストラクタ
	PFloorChar( Polygon model, Color col, int nx, int ny, Applet g )
	{
		super( model, col, nx, ny, g );

		flgShoutotsuCheck = false;
	}

	public void update()
	{
		super.update();

		setPaintPos();
	}
}
