/*
 * Image-animated character: imt lists the image numbers to show in turn, and imw how many frames
 * each entry lasts. update steps this table before moving. A negative entry jumps back so the
 * animation loops, and running off the end wraps to entry 0.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

////////////////////////////////////////
// イメージで表示する世界座標キャラクタ
////////////////////////////////////////

public class IWorldChar extends WorldChar
{
	protected Image[] img;		// イメージ
	protected int[] imt;		// 表示するイメージの番号（負の数-nはn個前へ戻る）
	protected int[] imw;		// 各番号の表示フレーム数

	protected int CounterTable;	// 表示中のimtの位置
	protected int CounterWait;	// 残りフレーム数（0なら止める）

	// コンストラクタ
	IWorldChar( Image[] img, int[] imt, int[] imw, int nx, int ny, Applet g )
	{
		super( g, nx, ny );

		this.img = img;
		this.imt = imt;
		this.imw = imw;
	}

	// アニメーションを進めてから移動
	public void update()
	{
		if ( enabled && CounterWait > 0 )
		{
			CounterWait--;
			if ( CounterWait == 0 )
			{
				CounterTable++;
				if ( CounterTable >= imt.length )
					CounterTable = 0;
				else
				if ( imt[CounterTable] < 0 )
					CounterTable += imt[CounterTable];
				CounterWait = imw[CounterTable];
			}
		}

		super.update();
	}

	// 表示の大きさを現在のイメージから取得
	protected void SetWidthHeight()
	{
		Image im = img[ imt[CounterTable] ];
		paintnx = im.getWidth( main );
		paintny = im.getHeight( main );
	}

	public void paint( Graphics g )
	{
		if ( visible )
		{
			Image im = img[ imt[CounterTable] ];
			g.drawImage( im, paintx -( im.getWidth( main ) >>1 ),
							painty -( im.getHeight( main ) >>1 ), main );
		}
	}
}
